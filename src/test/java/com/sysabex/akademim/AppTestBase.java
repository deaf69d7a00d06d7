package com.sysabex.akademim;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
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
}
