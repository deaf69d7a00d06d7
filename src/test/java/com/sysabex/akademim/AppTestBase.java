package com.sysabex.akademim;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.PortalServer;

/** Each test gets a fresh replacement server, started before the app so the app points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestBase {

    protected static PortalServer server;

    @BeforeClass
    public static void useFreshServers() {
        TestApp.beforeCreate = () -> {
            if (server != null) {
                server.stop();
            }
            try {
                server = PortalServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            TestApp.serverUrl = server.baseUrl();
        };
    }

    @AfterClass
    public static void stopServer() {
        TestApp.beforeCreate = null;
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Lets the requests a test left running answer, then closes the screens it left open, so none of
     * their answers or drawing reaches the next test.
     */
    @After
    public void closeWindows() {
        try {
            Host.settle();
        } catch (RuntimeException | AssertionError ignored) {
            // what the app does after the test's end is not the test's result
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** Starts the app and signs in on the participant screens as a user would; returns the main screen. */
    protected static MainActivity signIn(String account, String participantCode, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity method = Host.next();
        Host.tap(method, "Katılımcı Kodu ile Giriş");
        Host.returnResult(method, splash, 104);
        Activity participant = Host.next();
        ((EditText) participant.findViewById(R.id.edittext_corpAccount)).setText(account);
        ((EditText) participant.findViewById(R.id.edittext_participantCode)).setText(participantCode);
        ((EditText) participant.findViewById(R.id.edittext_password)).setText(password);
        Host.tap(participant, "Giriş Yap");
        Host.await(participant::isFinishing);
        Host.returnResult(participant, splash, 107);
        return (MainActivity) Host.next();
    }

    /** Signs in as Ayşe Yılmaz (organisation "sysabex", participant K1001, varied enrolments). */
    protected static MainActivity signIn() {
        return signIn("sysabex", "K1001", "Akademi2025");
    }
}
