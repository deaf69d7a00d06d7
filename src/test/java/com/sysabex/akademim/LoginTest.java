/*
 * Tests each way into and out of the app under Robolectric, from the splash through the method
 * screen, participant and phone-number gateway login, the organisation chooser, the consent
 * screen, password reset, logout and session expiry. Each check looks at the app's static user
 * state, its preferences and the records of the portal server that `server` stands in for.
 * Robolectric delivers no activity results by itself, so the helpers chain the screens by hand:
 * `Host.next` opens whatever was started last, and once a screen has finished, `Host.returnResult`
 * hands its result to the screen that started it. Order matters in that chain. A result can only
 * be returned after the child finished, and each `Host.next` consumes one started intent.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sysabex.akademim.login.LoginMethodActivity;
import com.sysabex.akademim.login.LoginParticipantActivity;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexLoginDialog;
import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.util.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends AppTestBase {

    /**
     * Visible labels that `Host.tap` and `Host.texts` match exactly, and the dialog text shown
     * when credentials are rejected.
     */
    private static final String PHONE = "Cep Telefonu ile Giriş";
    private static final String PARTICIPANT = "Katılımcı Kodu ile Giriş";
    private static final String INVALID = "Kurum hesabı veya katılımcı kodu geçersiz.";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * `setup()` runs the splash through create, start and resume, and that start kicks off its own
     * routing to the next screen.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The app's next start: a new process keeps the preferences and cookies, not the signed-in user. */
    private static SplashActivity restart() {
        // Clearing the static user stands for the lost process, while the same application object
        // keeps its preferences.
        App.setUser(null);
        return launch();
    }

    /** Taps a method on the method screen that the splash opened; returns the screen it leads to. */
    private static Activity choose(Activity splash, String method) {
        // The splash opens the method screen by itself, so this helper expects it to be the next
        // start.
        Activity screen = Host.next();
        assertTrue(screen instanceof LoginMethodActivity);
        Host.tap(screen, method);
        // Tapping a method finishes the method screen with a result, and handing that result to
        // the splash makes it start the chosen login screen.
        Host.returnResult(screen, splash, 104);
        return Host.next();
    }

    /** Types into the participant screen and taps "Giriş Yap"; a finished screen's result goes to the splash. */
    private static void participant(Activity screen, Activity splash, String account, String code, String password) {
        ((EditText) screen.findViewById(R.id.edittext_corpAccount)).setText(account);
        ((EditText) screen.findViewById(R.id.edittext_participantCode)).setText(code);
        ((EditText) screen.findViewById(R.id.edittext_password)).setText(password);
        Host.tap(screen, "Giriş Yap");
        Host.settle();
        // The screen finishes only when the login was accepted. On rejection it stays open with a
        // dialog and no result is returned, so a test can try again on the same screen.
        if (screen.isFinishing()) {
            Host.returnResult(screen, splash, 107);
        }
    }

    /** Makes the gateway know this device as the seed's device of 5321112233 (Ayşe: two organisations). */
    private static void knownDevice() {
        // `commit` writes the device id before the splash's gateway code reads it; this is why no
        // web page comes up on this path.
        app().getSharedPreferences(DGSessionManager.PREFERENCES, Context.MODE_PRIVATE).edit().putString("deviceId", "device-5321112233").commit();
    }

    /** Phone-number login from the method screen; an unknown device gives its number on the gateway's page. */
    private static void phoneLogin(Activity splash, String msisdn) throws Exception {
        DGDispatcherActivity dispatcher = (DGDispatcherActivity) choose(splash, PHONE);
        // A null number means the known-device path, where the gateway asks for no number and no
        // web screen opens.
        if (msisdn != null) {
            Activity web = Host.next();
            // The gateway page's WebView is the first child of the content view.
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            // Robolectric's WebView loads nothing, so the page is fetched directly, and its form
            // action and hidden `ticket` value are read out of the HTML.
            Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"ticket\" value=\"([^\"]+)\"").matcher(http(shadowOf(view).getLastLoadedUrl(), null));
            assertTrue(form.find());
            // Sending the form with the ticket, the number and `action=login` answers with a page
            // that carries the next address after `url=`.
            Matcher done = Pattern.compile("url=([^\"]+)\"").matcher(http(form.group(1), "ticket=" + form.group(2) + "&msisdn=" + msisdn + "&action=login"));
            assertTrue(done.find());
            // Giving that address to the app's WebViewClient as if the page had navigated there
            // lets the client finish the web screen, whose result then goes back to the
            // dispatcher.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done.group(1));
            Host.returnResult(web, dispatcher, 666);
        }
        // The dispatcher finishes itself once its gateway exchange ends, and `await` keeps the
        // looper running until then.
        Host.await(dispatcher::isFinishing);
        Host.returnResult(dispatcher, splash, 888);
    }

    /** The phone-number login of the seed's known device (two organisations), continuing with the one at `position`. */
    private static void chooseOrganisation(Activity splash, int position) throws Exception {
        phoneLogin(splash, null);
        Activity chooser = Host.next();
        ((Spinner) chooser.findViewById(R.id.spinnerKurumlar)).setSelection(position);
        Host.tap(chooser, "Devam Et");
        Host.returnResult(chooser, splash, 999);
    }

    /**
     * Taps "Çıkış Yap" in the left menu; returns the status the app ends its process with. The
     * looper runs only inside awaitExit, so the exit cannot come before its trap is set.
     */
    private static int logout(MainActivity main) {
        // The logout entry sits in the left menu, so the menu is opened first and the entry is
        // checked to be shown before it is clicked.
        main.findViewById(R.id.imagebutton_menu).performClick();
        TextView logout = main.findViewById(R.id.text_left_menu_logout);
        assertTrue(logout.isShown() && logout.getText().toString().equals("Çıkış Yap"));
        logout.performClick();
        return Host.awaitExit();
    }

    /** What the WebView does with the gateway's page: load it, or send its form. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // `setDoOutput` turns the request into a POST with the form as its body. The stream is
        // closed before the answer is read.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void methodScreenLeadsToParticipantLoginAndBackClosesTheApp() {
        SplashActivity splash = launch();
        Activity participant = choose(splash, PARTICIPANT);
        assertTrue(participant instanceof LoginParticipantActivity);
        // Backing out of the participant screen hands a result to the splash, which shows the
        // method screen again.
        participant.onBackPressed();
        Host.returnResult(participant, splash, 107);
        Activity method = Host.next();
        assertTrue(Host.texts(method.getWindow().getDecorView()).contains(PHONE));
        // Backing out of the method screen as well makes the splash finish, so the app closes.
        method.onBackPressed();
        Host.returnResult(method, splash, 104);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void participantLoginChecksFieldsAndPasswordThenSignsIn() {
        SplashActivity splash = launch();
        Activity screen = choose(splash, PARTICIPANT);
        // An empty password and a wrong one both end in the same invalid-credentials dialog, and
        // the screen stays open.
        participant(screen, splash, "sysabex", "K1001", "");
        assertTrue(Host.dialogTexts().contains(INVALID));
        participant(screen, splash, "sysabex", "K1001", "Yanlis");
        assertTrue(Host.dialogTexts().contains(INVALID));
        assertFalse(screen.isFinishing());

        // The remember-me box is tapped before the accepted attempt. The checks below pin what
        // that leaves: the code is stored, the remember flag reads false, and the server holds one
        // remember-me record.
        screen.findViewById(R.id.beniHatirla).performClick();
        participant(screen, splash, "sysabex", "K1001", "Akademi2025");
        assertTrue(Host.next() instanceof MainActivity);
        assertEquals("Ayşe Yılmaz", App.getUser_2().getFullName());
        assertEquals("Sysabex Akademi", App.getCorporation().getName());
        assertTrue(App.isBilgiBankasiAvailable());
        assertEquals("K1001", PrefsUtil.getUserName(app()));
        assertFalse(PrefsUtil.getUserIsRememberMe(app()));
        assertEquals(1, server.portal.user(1001).rememberMe.size());
    }

    @Test
    public void rememberedLoginRotatesItsTokenAndARejectedOneOpensTheGatewayLogin() {
        signIn();
        String first = PrefsUtil.getUserToken(app());
        // The base class's `signIn` leaves two remember-me records on the server for user 1001.
        assertEquals(2, server.portal.user(1001).rememberMe.size());

        restart();
        assertTrue(Host.next() instanceof MainActivity);
        String second = PrefsUtil.getUserToken(app());
        assertNotEquals(first, second);
        // On restart the remembered login swapped the token, and the device's new token equals the
        // server's record at index 1.
        assertEquals(second, server.portal.user(1001).rememberMe.get(1).rememberMeToken);

        // Putting back the first token, which was replaced, sends the restart to the gateway login
        // and clears the stored remember-me data.
        PrefsUtil.setUserToken(app(), first);
        restart();
        assertTrue(Host.next() instanceof DGDispatcherActivity);
        assertFalse(PrefsUtil.getUserIsRememberMe(app()));
        assertNull(PrefsUtil.getSeriesIdentifier(app()));
        assertEquals("", PrefsUtil.getCompanyName(app()));
    }

    @Test
    public void gatewayLoginWithSeveralOrganisationsOpensTheChooser() throws Exception {
        knownDevice();
        SplashActivity splash = launch();
        phoneLogin(splash, null);
        Activity chooser = Host.next();
        assertTrue(Host.texts(chooser.getWindow().getDecorView()).contains("Sysabex Akademi"));
        // Backing out of the chooser returns to the splash, and `chooseOrganisation` then runs the
        // whole phone login again.
        chooser.onBackPressed();
        Host.returnResult(chooser, splash, 999);

        chooseOrganisation(splash, 1);
        assertTrue(Host.next() instanceof MainActivity);
        assertEquals(2001L, (long) App.getUser_2().getAcademyUserId());
        assertEquals("Örnek Holding", App.getCorporation().getName());
        assertTrue(server.portal.signedIn(2001));
    }

    @Test
    public void gatewayLoginWithOneOrganisationSignsInDirectly() throws Exception {
        phoneLogin(launch(), "5443334455");
        assertTrue(Host.next() instanceof MainActivity);
        assertEquals("Zeynep Kaya", App.getUser_2().getFullName());
        assertEquals("5443334455", App.getUser_2().getMsisdn());
    }

    @Test
    public void gatewayLoginWithNoOrganisationShowsNotRegistered() throws Exception {
        phoneLogin(launch(), "5009998877");
        // Lets the lookup's answer and its dialog arrive before the dialog is read.
        Host.settle();
        assertTrue(Host.dialogTexts().contains("Sistemde kaydınız bulunamadı."));
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        assertTrue(Host.next() instanceof LoginMethodActivity);
    }

    @Test
    public void passwordResetIsRecordedForAKnownAccountOnly() {
        SplashActivity splash = launch();
        Activity login = choose(splash, PARTICIPANT);
        login.findViewById(R.id.txtForgottonPassword).performClick();
        Activity reset = Host.next();
        ((EditText) reset.findViewById(R.id.edittext_corpAccount)).setText("sysabex");
        ((EditText) reset.findViewById(R.id.edittext_participantCode)).setText("K9999");
        Host.tap(reset, "Şifremi Yenile");
        Host.settle();
        assertTrue(Host.dialogTexts().contains("Şifre yenileme isteği gönderilemedi."));
        assertTrue(server.portal.passwordResets().isEmpty());

        ((EditText) reset.findViewById(R.id.edittext_participantCode)).setText("K1002");
        Host.tap(reset, "Şifremi Yenile");
        Host.settle();
        assertTrue(Host.dialogTexts().contains("Şifre yenileme bilgileri gönderildi."));
        // A reset for K1002 is recorded on the server under its academy user id, 1002.
        assertEquals(1002L, server.portal.passwordResets().get(0).get("academyUserId").getAsLong());
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        assertTrue(reset.isFinishing());
    }

    @Test
    public void consentScreenBackReturnsToMethodsAndAcceptStoresTheConsent() {
        SplashActivity splash = launch();
        // K1002 has not given consent yet, so its first sign-in leads to the consent screen rather
        // than the main screen.
        participant(choose(splash, PARTICIPANT), splash, "sysabex", "K1002", "Parola123");
        Activity consent = Host.next();
        assertTrue(consent instanceof SozlesmeEtkActivity);
        consent.onBackPressed();
        // Backing out of the consent screen returns to the splash, and the splash opens the method
        // screen again; that is what the next `choose` expects.
        Host.returnResult(consent, splash, 1000);

        participant(choose(splash, PARTICIPANT), splash, "sysabex", "K1002", "Parola123");
        consent = Host.next();
        assertTrue(consent instanceof SozlesmeEtkActivity);
        Host.tap(consent, "Kabul Ediyorum");
        assertTrue(Host.next() instanceof MainActivity);
        // Acceptance is stored on the server under the permission key L201.
        assertTrue(server.portal.user(1002).permissionData.get("L201").getAsBoolean());

        // With consent stored, a restart goes straight to the main screen.
        restart();
        assertTrue(Host.next() instanceof MainActivity);
    }

    @Test
    public void mainDataOfTheUsersOrganisationOpensTheMainScreen() {
        MainActivity main = signIn("ornekholding", "OH2002", "Elif2025");
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("Örnek Holding"));
        assertFalse(App.isBilgiBankasiAvailable());
        // The appointed list comes from the organisation's main data, and the same data is kept as
        // JSON in the preferences.
        Page appointed = App.getMainObject().getAppointedList().get(0);
        assertEquals("Canlı Yayın: Pazarlama Trendleri", appointed.getTitle());
        assertTrue(PrefsUtil.getMainObjectJson(app()).contains("Canlı Yayın"));
    }

    @Test
    public void logoutFromTheMenuEndsTheSessionAndStartsAgainOnTheMethodScreen() {
        assertEquals(0, logout(signIn()));
        assertFalse(server.portal.signedIn(1001));
        assertNull(App.getUser_2());
        assertFalse(PrefsUtil.getUserIsRememberMe(app()));
        // After the exit the app starts from the splash, which opens the method screen since
        // nothing is remembered.
        assertTrue(Host.next() instanceof SplashActivity);
        assertTrue(Host.next() instanceof LoginMethodActivity);
    }

    @Test
    public void logoutAfterGatewayLoginAlsoEndsTheGatewaySession() throws Exception {
        knownDevice();
        chooseOrganisation(launch(), 0);
        MainActivity main = (MainActivity) Host.next();
        // Gateway login leaves a client secret on the device, and the checks after logout show it
        // removed.
        assertTrue(DeviceUtil.getClientSecret(main) != null);
        assertEquals(0, logout(main));
        assertNull(DeviceUtil.getClientSecret(main));
        assertFalse(server.portal.signedIn(1001));
    }

    @Test
    public void expiredSessionClearsTheUserAndItsDialogOpensTheGatewayLogin() {
        MainActivity main = signIn();
        // The server ends the session first, then the screen is driven through a leave-and-return
        // cycle by hand. The checks show the returning screen finds the session gone and clears
        // the user.
        server.portal.endSessions(1001);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        Host.settle();
        assertNull(App.getUser_2());
        assertFalse(PrefsUtil.getUserIsRememberMe(app()));
        Dialog login = null;
        // The loop keeps the last `SysabexLoginDialog` among the shown dialogs, since later
        // matches overwrite earlier ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SysabexLoginDialog) {
                login = dialog;
            }
        }
        assertTrue(Host.texts(login.getWindow().getDecorView()).contains("Oturumunuz sona erdi."));
        Host.tap(login.getWindow().getDecorView(), "Giriş Yap");
        assertTrue(Host.next() instanceof DGDispatcherActivity);
    }
}
