/*
 * Tests NetworkManager against the test PortalServer, each test starting the app from
 * SplashActivity so the start-up update check has already run. Most tests register a fresh route
 * whose answer is fixed, call it through a manager and compare two outcomes: the dialog's texts
 * and what the shared listener recorded in `heard`. The routes counter makes every path unique
 * within a test, and JUnit builds a new instance per test, so the first route of each test is
 * /test/1. The last three tests read the server's error log, which a failing call fills only while
 * the monitoring switch allows it.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.PortalServer;

/** How NetworkManager reads the server's answers (decideOnResult) and its error log. */
public class NetworkManagerTest extends AppTestBase {

    /** What the listeners heard, in order: "response <text>" or "fail". */
    private final List<String> heard = new ArrayList<>();
    /**
     * Numbers the test routes; pre-incremented, so the first path is /test/1.
     */
    private int routes;

    /**
     * Shared by every call in a test, so `heard` must be cleared before each request to hold only
     * that request's outcome.
     */
    private final NetworkListener listener = new NetworkListener() {
        @Override
        public void OnResponse(String response) {
            heard.add("response " + response);
        }

        @Override
        public void OnFail(Exception exception) {
            heard.add("fail");
        }
    };

    /** Starts the app up to the login-method screen (the update check has set the error-log switch). */
    private static Activity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Host.next();
    }

    /**
     * Calls a test route that answers `answer`; returns the texts of the dialog it showed (its OK
     * button then tapped) or null, and leaves the listener's outcome in `heard`.
     */
    private String call(NetworkManager manager, Object answer, String message) {
        String path = "/test/" + ++routes;
        // The server route carries MIDDLE_URL while the manager is given only the path, because
        // the manager prefixes its base and middle urls itself.
        server.route(NetworkManager.MIDDLE_URL + path, exchange -> answer);
        heard.clear();
        manager.call(path, false, listener, message);
        Host.settle();
        String dialog = Host.dialogTexts();
        // Tapping OK matters: in the unreachable-download test the listener hears fail only after
        // the button is tapped, so without it `heard` could still be empty.
        if (dialog != null && dialog.endsWith("| Tamam |")) {
            Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        }
        return dialog;
    }

    private String call(Activity screen, Object answer, String message) {
        return call(new NetworkManager(screen), answer, message);
    }

    /** Routes a new test path to `answer`; returns its full url. */
    private String route(Object answer) {
        String path = NetworkManager.MIDDLE_URL + "/test/" + ++routes;
        server.route(path, exchange -> answer);
        return server.baseUrl() + path;
    }

    /** Runs a request until it is answered; returns what the listener heard. */
    private String hear(Runnable request) {
        heard.clear();
        request.run();
        // Settling lets the request's answer reach the listener before `heard` is read.
        Host.settle();
        return heard.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> success(Boolean success) {
        // Starts from an error-code-0 body and overwrites result.success, so success(false) gives
        // a body with errorCode 0 and success false.
        Map<String, Object> body = PortalServer.fail(0, null);
        ((Map<String, Object>) body.get("result")).put("success", success);
        return body;
    }

    @Test
    public void errorCodesShowTheirDialogThenFail() {
        Activity screen = start();
        // Codes 99 and 49 show fixed texts, not the server's "iç hata" description.
        assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", call(screen, PortalServer.fail(99, "iç hata"), null));
        assertEquals("[fail]", heard.toString());
        assertEquals("Hata | İşleminiz şu anda yapılamıyor. Lütfen daha sonra tekrar deneyin. | Tamam |", call(screen, PortalServer.fail(49, "iç hata"), null));
        // Code 5 shows the server's description.
        assertEquals("Hata | Kurum bulunamadı. | Tamam |", call(screen, PortalServer.fail(5, "Kurum bulunamadı."), null));
        assertEquals("[fail]", heard.toString());
        // A caller message wins over the server's description.
        assertEquals("Hata | Liste alınamadı. | Tamam |", call(screen, PortalServer.fail(5, "Kurum bulunamadı."), "Liste alınamadı."));
        // errorDescription is shown even with error code 0
        assertEquals("Hata | Kurum bulunamadı. | Tamam |", call(screen, PortalServer.fail(0, "Kurum bulunamadı."), null));
        // the no_message text keeps the dialog and the callback away
        assertNull(call(screen, PortalServer.fail(99, null), screen.getString(R.string.no_message)));
        // With the no_message text the listener hears nothing at all, not even fail.
        assertEquals("[]", heard.toString());
        NetworkManager quiet = new NetworkManager(screen);
        // setStopWarning drops the dialog but, as the next assertion shows, the listener still
        // gets fail.
        quiet.setStopWarning();
        assertNull(call(quiet, PortalServer.fail(49, "iç hata"), null));
        assertEquals("[fail]", heard.toString());
    }

    @Test
    public void successFlagsAndBareIdReachTheListener() {
        Activity screen = start();
        assertNull(call(screen, PortalServer.ok(7), null));
        // An error-code-0 result hands the whole body, as text, to OnResponse.
        assertEquals("[response {\"result\":{\"errorCode\":0,\"success\":true},\"data\":7}]", heard.toString());
        assertNull(call(screen, success(false), null));
        assertEquals("[fail]", heard.toString());
        // A bare top-level success flag decides between response and fail just as result.success
        // does.
        assertNull(call(screen, Collections.singletonMap("success", true), null));
        assertEquals("[response {\"success\":true}]", heard.toString());
        assertNull(call(screen, Collections.singletonMap("success", false), null));
        assertEquals("[fail]", heard.toString());
        // A body with only an id passes just that id's value, here 42, not the JSON.
        assertNull(call(screen, Collections.singletonMap("id", 42), null));
        assertEquals("[response 42]", heard.toString());
        // A body with neither result nor success nor id, and one that is not JSON at all, both
        // show the generic error dialog.
        assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", call(screen, Collections.singletonMap("data", 1), null));
        assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", call(screen, "<html></html>", null));
        assertEquals("[fail]", heard.toString());
    }

    /** One manager serves call after call: full urls after a relative one, and JSON after a download. */
    @Test
    public void oneManagerServesCallAfterCall() {
        Activity screen = start();
        NetworkManager manager = new NetworkManager(screen);
        assertNull(call(manager, PortalServer.ok(1), null));
        String url = route(PortalServer.ok(2));
        String two = "{\"result\":{\"errorCode\":0,\"success\":true},\"data\":2}";
        // The same manager accepts a full url after a relative path, with or without a body map.
        assertEquals("[response " + two + "]", hear(() -> manager.call(url, false, listener, null)));
        assertEquals("[response " + two + "]", hear(() -> manager.call(url, Collections.singletonMap("start", 0), false, listener, null)));
        // With the download flag set, the listener gets the response bytes Base64-encoded with
        // Android's DEFAULT flags, not the JSON text.
        assertEquals("[response " + Base64.encodeToString(two.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) + "]",
                hear(() -> manager.callFullUrl(url, true, false, listener, null)));
        // After a download the manager still reads JSON errors as before.
        assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", call(manager, PortalServer.fail(99, "iç hata"), null));
        assertEquals("[fail]", heard.toString());
    }

    /** A download whose server cannot be reached shows the caller's message, then fails. */
    @Test
    public void unreachableDownloadShowsItsMessageThenFails() {
        Activity screen = start();
        // Nothing listens on port 1, as in MainScreenTest.scrollWhileOffline.
        String url = "http://127.0.0.1:1" + NetworkManager.MIDDLE_URL + "/belge.pdf";
        // Nothing is heard before the dialog closes; the fail arrives only once OK is tapped.
        assertEquals("[]", hear(() -> new NetworkManager(screen).callFullUrl(url, true, false, listener,
                screen.getString(R.string.error_dokuman_bulunamadi))));
        assertEquals("Hata | " + screen.getString(R.string.error_dokuman_bulunamadi) + " | Tamam |", Host.dialogTexts());
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        assertEquals("[fail]", heard.toString());
    }

    @Test
    public void nonZeroErrorCodeReachesTheServersErrorLog() {
        Activity screen = start();
        call(screen, PortalServer.fail(47, "iç hata"), null);
        // The log entry is posted after the call returns, so the test waits for it.
        Host.await(() -> server.portal.errorLogs().size() == 1);
        JsonObject entry = server.portal.errorLogs().get(0);
        assertEquals("47", entry.get("errorCode").getAsString());
        // The description is the full url of the failed call, the first route of this test.
        assertEquals(server.baseUrl() + "/akademi_android/test/1", entry.get("description").getAsString());
        assertEquals("ERROR", entry.get("logType").getAsString());
        // The HTTP status is 200 because the error came in the body, not from the transport.
        assertEquals("200", entry.get("httpStatusCode").getAsString());
        assertEquals("1.4.4", entry.get("appVersion").getAsString());
    }

    /** While the server cannot be reached, the error log that fails to reach it is not logged in turn. */
    @Test
    public void anErrorLogThatFailsIsNotItselfLogged() {
        Activity screen = start();
        String online = NetworkManager.BASE_URL;
        // BASE_URL is static, so the finally block must restore it or every later call would also
        // go to port 1.
        NetworkManager.BASE_URL = "http://127.0.0.1:1";
        try {
            // Even a success body gives the generic dialog here, because the request never reaches
            // the server.
            assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", call(screen, PortalServer.ok(1), null));
        } finally {
            NetworkManager.BASE_URL = online;
        }
        // Settling after the restore gives any queued work its chance to run; the log must still
        // hold nothing.
        Host.settle();
        assertEquals(0, server.portal.errorLogs().size());
    }

    @Test
    public void monitoringSwitchOffKeepsTheErrorLogEmpty() {
        // The switch is set before start() because the start-up update check is what reads it.
        server.portal.setMonitoringSwitch("OFF");
        Activity screen = start();
        call(screen, PortalServer.fail(47, "iç hata"), null);
        Host.settle();
        assertEquals(0, server.portal.errorLogs().size());
    }
}
