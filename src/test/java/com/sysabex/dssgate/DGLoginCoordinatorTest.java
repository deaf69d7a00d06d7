/*
 * Tests the gateway login coordinator against an in-process PortalServer. setUp starts the server,
 * writes its gateway address into the client's base-URL preference and builds a plain activity to
 * host the login. startLogin starts the coordinator, then runs the dispatcher activity it
 * requested until that activity finishes or opens a screen. sendWebLogin acts as the web login
 * page: it fetches the page over HTTP, posts its form, passes the redirect to the WebView's client
 * and returns the web screen's result to the dispatcher. Tests cover cancelling or binding a
 * phone, the widget login's broadcast results, a request without a session, the flow intent for
 * FlowType.NONE and a result intent with no result.
 */
package com.sysabex.dssgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sysabex.dssgate.client.dto.request.StartLoginRequestDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;
import com.sysabex.dssgate.client.model.FlowType;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;
import com.sysabex.dssgate.model.DGEnv;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.service.ServiceCallback;
import com.sysabex.dssgate.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DGLoginCoordinatorTest {

    /**
     * The widget test expects a saved client secret SEED_SECRET to log in as PHONE.
     */
    private static final String PHONE = "5321112233";
    private static final String SEED_SECRET = "secret-5321112233";

    private PortalServer server;
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = PortalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The client must read the server's gateway address, so this preference is written before
        // any login starts.
        app.getSharedPreferences(DGSessionManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(DGSessionManager.PREF_BASE_URL, server.baseUrl() + "/gateway/").commit();
        // A plain activity hosts the login, so the started intent can be read from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10 seconds. Each round runs the main looper's pending tasks, so callbacks
     * posted there arrive, then sleeps 10 ms so network threads can progress. The loop fails with
     * "timed out" when time runs out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the login as LoginUtil does; the dispatcher runs until it finishes or opens a screen. */
    private DGDispatcherActivity startLogin() throws Exception {
        // Starts the login as the app would; the boolean flags are passed as LoginUtil passes
        // them.
        new DGLoginCoordinator.Builder().appId(0).environment(DGEnv.PROD).build().startForLogin(host, true, true, true, false);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The coordinator must start the dispatcher for a result with its own request code.
        assertEquals(DGLoginCoordinator.DG_REQUEST_CODE, started.requestCode);
        DGDispatcherActivity dispatcher = Robolectric.buildActivity(DGDispatcherActivity.class, started.intent).setup().get();
        // The dispatcher either finishes at once with a result or starts another screen for a
        // result.
        await(() -> dispatcher.isFinishing() || shadowOf(dispatcher).peekNextStartedActivityForResult() != null);
        return dispatcher;
    }

    private static DGResult result(Activity activity) {
        // A result only counts once the activity has finished with RESULT_OK; the coordinator then
        // decodes the result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return DGLoginCoordinator.getDGResult(shadowOf(activity).getResultIntent());
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A null form means a GET; otherwise setDoOutput turns the request into a POST with a
        // URL-encoded body.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Returns the response body decoded as UTF-8.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Sends the web login page's form with the given fields, as the WebView would, then returns to the dispatcher. */
    private void sendWebLogin(DGDispatcherActivity dispatcher, String fields) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(dispatcher).getNextStartedActivityForResult();
        // The dispatcher must have started the web login screen with request code 666.
        assertEquals(666, started.requestCode);
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, started.intent).setup().get();
        // The WebView is taken as the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        // Reads the form's action and its hidden ticket field. Without the DOTALL flag, "."
        // doesn't cross line breaks, so both must sit on one line of the page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"ticket\" value=\"([^\"]+)\"").matcher(http(pageUrl, null));
        assertTrue(form.find());
        // The action is resolved against the page URL, the ticket is posted with the given fields,
        // and the reply must carry a "url=" redirect target.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(http(new URL(new URL(pageUrl), form.group(1)).toString(), "ticket=" + form.group(2) + "&" + fields));
        assertTrue(redirect.find());
        // The WebView client must take over that redirect, which finishes the web screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect.group(1)));
        assertTrue(web.isFinishing());
        // The web screen's result is handed to the dispatcher by hand, and the test then waits for
        // the dispatcher to finish.
        shadowOf(dispatcher).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        await(dispatcher::isFinishing);
    }

    @Test
    public void unknownDeviceCancelsOrBindsAPhoneOnTheWebLoginPage() throws Exception {
        DGDispatcherActivity dispatcher = startLogin();
        // Cancelling with an empty phone number ends the login with ERROR_APPLICATON.
        sendWebLogin(dispatcher, "msisdn=&action=cancel");
        assertEquals(DGResultType.ERROR_APPLICATON, result(dispatcher).getDgResultType());

        dispatcher = startLogin();
        // Logging in with a phone number binds it, and the returned token must map to that number
        // on the server.
        sendWebLogin(dispatcher, "msisdn=5324445566&action=login");
        DGResult result = result(dispatcher);
        assertEquals(DGResultType.SUCCESS_LOGIN, result.getDgResultType());
        assertEquals("5324445566", server.gateway.msisdnForToken(result.getLoginToken()));
        // The next login succeeds without the web page: startLogin returns once the dispatcher
        // finishes, and result requires that finish.
        assertEquals(DGResultType.SUCCESS_LOGIN, result(startLogin()).getDgResultType());
    }

    @Test
    public void widgetLoginBroadcastsTheRememberedLoginOrNone() throws Exception {
        final List<DGResult> results = new ArrayList<>();
        // The widget login reports through a broadcast, so a receiver collects each result in
        // arrival order.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(DGLoginCoordinator.getDGResult(intent));
            }
        }, new IntentFilter(DGLoginCoordinator.DG_WIDGET_BROADCAST_RESULT));
        DGLoginCoordinator dg = new DGLoginCoordinator.Builder().appId(0).environment(DGEnv.PROD).build();

        // With the seeded secret saved, the widget login succeeds and its token maps to PHONE.
        DeviceUtil.saveClientSecret(app, SEED_SECRET);
        dg.startForWidgetLogin(app);
        await(() -> results.size() == 1);
        assertEquals(DGResultType.SUCCESS_LOGIN, results.get(0).getDgResultType());
        assertEquals(PHONE, server.gateway.msisdnForToken(results.get(0).getLoginToken()));

        // A secret the server doesn't know gives SUCCESS_NO_LOGIN and removes the stored secret.
        DeviceUtil.saveClientSecret(app, "forgotten-secret");
        dg.startForWidgetLogin(app);
        await(() -> results.size() == 2);
        assertEquals(DGResultType.SUCCESS_NO_LOGIN, results.get(1).getDgResultType());
        assertNull(DeviceUtil.getClientSecret(app));
    }

    @Test
    public void requestWithoutGatewaySessionIsSessionLost() throws Exception {
        // Clearing the session first makes the next request take the session-lost path, not
        // onError or onSuccess.
        DGSessionManager.getInstance().clearSession(app);
        final List<String> outcome = new ArrayList<>();
        DGSessionManager.getInstance().getApiService(app).startLogin(new StartLoginRequestDto()).enqueue(new ServiceCallback<StartLoginResponseDto>() {
            @Override
            public void onSuccess(StartLoginResponseDto response) {
                outcome.add("success");
            }

            @Override
            public void onError(String message) {
                outcome.add(message);
            }

            @Override
            public void onSessionLost() {
                outcome.add("lost");
            }
        });
        // The callback may be posted to the main looper, so await runs the looper until an outcome
        // arrives.
        await(() -> !outcome.isEmpty());
        assertEquals("lost", outcome.get(0));
    }

    @Test
    public void flowIntentFollowsTheFlowTypeAndAMissingResultIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FlowType.NONE gives no intent and leaves the calling activity open.
        assertNull(DGDispatcherActivity.createFlowIntent(activity, FlowType.NONE, new Bundle()));
        assertFalse(activity.isFinishing());

        // An intent with no result decodes to ERROR_APPLICATON with a default message.
        DGResult missing = DGLoginCoordinator.getDGResult(new Intent());
        assertEquals(DGResultType.ERROR_APPLICATON, missing.getDgResultType());
        assertEquals("İşleminizi şu anda gerçekleştiremiyoruz.", missing.getMessage());
    }
}
