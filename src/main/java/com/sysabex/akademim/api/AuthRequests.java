/*
 * Holds the integer result codes that authentication responses are compared against: 0 to 5 run in
 * sequence from success, and the username-format code stands apart at 103.
 */
package com.sysabex.akademim.api;

/**
 * Constant result codes for authentication and authorization
 */

public class AuthRequests {

    public static final int SUCCESS = 0;
    public static final int PASSWORD_EXPIRED = 1;
    public static final int INVALID_CREDENTIALS = 2;
    public static final int ACCOUNT_LOCKED = 3;
    public static final int CAPTCHA_REQUIRED = 4;
    public static final int INVALID_CAPTCHA = 5;
    public static final int INVALID_USERNAME_FORMAT = 103;


    public AuthRequests() {

    }
}
