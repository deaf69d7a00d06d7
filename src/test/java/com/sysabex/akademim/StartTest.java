/*
 * Launches the splash screen against the test server and checks that the next screen it opens is
 * the login-method screen.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.akademim.login.LoginMethodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launchReachesLoginMethodScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Host.next();
        assertTrue(screen instanceof LoginMethodActivity);
    }
}
