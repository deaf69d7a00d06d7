/*
 * Tests the version check and login routing the splash screen runs at start, against the test
 * server. Each test first sets, through server.portal.setUpdate, the version the server reports,
 * whether the update is forced and the download path. Then it launches the splash screen and waits
 * for the resulting dialog or screen. launchToUpdateDialog returns the update dialog and hands the
 * splash activity back through a one-element array. takeNetworkAway makes the connectivity service
 * report no active network. Further tests cover a failed check, a missing download URL, a re-check
 * on a screen resumed later, and isThereUpdate's numeric comparison of version parts.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.sysabex.akademim.login.LoginMethodActivity;
import com.sysabex.akademim.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update check and the login routing of the app's start (splash). */
public class UpdateCheckTest extends AppTestBase {

    /** Starts the app and waits for the update dialog that the server's data asks for. */
    private static AlertDialog launchToUpdateDialog(SplashActivity[] splash) {
        // The array acts as an out-parameter, so callers get the splash activity while the method
        // returns the dialog.
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears only after the check answers, so the test polls until an alert dialog
        // exists.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void takeNetworkAway() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the connectivity manager report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void optionalUpdateOffersNowAndLaterAndLaterGoesOnToLogin() {
        // An optional update with a relative download path.
        server.portal.setUpdate("1.4.10", false, "/indir/akademim.apk");
        AlertDialog dialog = launchToUpdateDialog(new SplashActivity[1]);
        // The dialog's texts joined with " | ": title, message, then the "now" and "later"
        // buttons.
        assertEquals("Uygulama Güncellemesi | Akademim'in yeni sürümü yayında. Güncellemek ister misiniz? | Şimdi Güncelle | Daha Sonra |",
                Host.texts(dialog.getWindow().getDecorView()));
        // The dialog can't be dismissed by back or outside taps; only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        Host.tap(dialog.getWindow().getDecorView(), "Daha Sonra");
        // Choosing "later" continues the start to the login-method screen.
        assertTrue(Host.next() instanceof LoginMethodActivity);
    }

    @Test
    public void updateNowOpensTheUrlAndFinishes() {
        server.portal.setUpdate("2", false, "/indir/akademim.apk");
        SplashActivity[] splash = new SplashActivity[1];
        Host.tap(launchToUpdateDialog(splash).getWindow().getDecorView(), "Şimdi Güncelle");
        // "Update now" must start a VIEW intent for the download address.
        Intent browser = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The relative path is joined to the server's base URL.
        assertEquals(server.baseUrl() + "/indir/akademim.apk", browser.getDataString());
        // The splash screen closes once it has handed off to the download.
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdate() {
        // A forced update with an absolute URL, which must be used unchanged.
        server.portal.setUpdate("1.5", true, "https://example.org/akademim.apk");
        SplashActivity[] splash = new SplashActivity[1];
        AlertDialog dialog = launchToUpdateDialog(splash);
        // In a forced update the "later" button is hidden, leaving only the update.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // The single button of the forced dialog is labelled "Tamam".
        Host.tap(dialog.getWindow().getDecorView(), "Tamam");
        assertEquals("https://example.org/akademim.apk", shadowOf(splash[0]).getNextStartedActivity().getDataString());
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void updateWithoutUrlStopsSilently() {
        // An update is reported with no download URL.
        server.portal.setUpdate("1.4.5", true, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.settle();
        // With no URL there is no dialog, no next screen, and the splash screen stays open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(Host.dialogTexts());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aFailedCheckGoesOnToLoginOnceItsErrorIsConfirmed() {
        // Stopping the server makes the check fail.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.settle();
        // A failed check shows the generic error dialog.
        assertEquals("Hata | Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin. | Tamam |", Host.dialogTexts());
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        // Confirming the error dialog still continues to the login-method screen.
        assertTrue(Host.next() instanceof LoginMethodActivity);
    }

    @Test
    public void aScreenResumedADayLaterOffersTheUpdateAndStaysOpen() {
        MainActivity main = signIn();
        main.findViewById(R.id.imagebutton_search).performClick();
        // The search screen is built from the intent the main screen's search button started.
        ActivityController<AramaActivity> search = Robolectric.buildActivity(AramaActivity.class, Host.nextIntent(main)).setup();
        // The update is set only after the search screen is up, so only the check on resume can
        // find it.
        server.portal.setUpdate("1.5", false, "/indir/akademim.apk");
        search.pause().stop();
        // Moving the last check 25 hours into the past makes the resume count as more than a day
        // later.
        PrefsUtil.setLastUpdate(main, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        search.restart().resume();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Daha Sonra");
        Host.settle();
        // Choosing "later" on a screen other than the splash screen starts nothing, and that
        // screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(search.get().isFinishing());
    }

    @Test
    public void withoutNetworkTheStartShowsTheConnectionDialog() {
        takeNetworkAway();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.settle();
        // Without a network the start shows the connection dialog and opens no screen.
        assertEquals("Hata | Lütfen internet bağlantınızı kontrol edin. | Tamam |", Host.dialogTexts());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void networkLostBeforeLoginShowsNoConnectionDialog() {
        server.portal.setUpdate("1.5", false, "/indir/akademim.apk");
        AlertDialog dialog = launchToUpdateDialog(new SplashActivity[1]);
        // The network is lost while the update dialog is still showing.
        takeNetworkAway();
        Host.tap(dialog.getWindow().getDecorView(), "Daha Sonra");
        // Choosing "later" then shows the "no internet connection" error instead of going to
        // login.
        assertEquals("Hata | İnternet bağlantısı yok. | Tamam |", Host.dialogTexts());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void isThereUpdateComparesVersionPartsAsIntegers() {
        // The activity is only created, not set up, so the start's own check does not run;
        // isThereUpdate is called directly.
        BaseActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        // Parts compare as integers, so 10 is above 9 here, although "10" sorts below "9" as text.
        assertTrue(activity.isThereUpdate("1.4.9", "1.4.10"));
        assertFalse(activity.isThereUpdate("1.10", "1.9"));
        // Trailing zero parts don't make "2.0.0" older than "2".
        assertFalse(activity.isThereUpdate("2.0.0", "2"));
        // An extra nonzero part makes "1.4.1" newer than "1.4".
        assertTrue(activity.isThereUpdate("1.4", "1.4.1"));
    }
}
