/*
 * Chooses the app id and the authentication base URL for the environment that
 * App.getAuthEnvironment() reports. Both methods read the environment on every call, so they
 * follow whatever it returns at that moment.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.App;

public class LoginParams {

    private static final String PROD_APP_ID = "PROD_APP_ID_PLACEHOLDER";
    private static final String TEST_APP_ID = "TEST_APP_ID_PLACEHOLDER";

    private static final String PROD_SECRET_KEY = "PROD_SECRET_KEY_PLACEHOLDER";
    private static final String TEST_SECRET_KEY = "TEST_SECRET_KEY_PLACEHOLDER";

    private static final String PROD_AUTH_BASE_URL = "https://sdk.auth.example/BigLdapProxy/SDK/AuthAPI";
    private static final String TEST_AUTH_BASE_URL = "https://oid.auth.example/BigLdapProxy/SDK/AuthAPI";

    public static String getAppId() {

        // Only the exact string TEST selects the test value; any other result, including null or a
        // lower-case test, falls back to production.
        if ("TEST".equals(App.getAuthEnvironment())) {
            return TEST_APP_ID;
        } else {
            return PROD_APP_ID;
        }
    }

    public static String getAuthBaseUrl() {

        if ("TEST".equals(App.getAuthEnvironment())) {
            return TEST_AUTH_BASE_URL;
        } else {
            return PROD_AUTH_BASE_URL;
        }
    }
}
