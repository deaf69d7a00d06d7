/*
 * Robolectric tests of the content player. Each test signs in and opens a content through
 * CourseDetailTest.play. It then checks the address the media player was given, and the watched
 * seconds and status the fake portal server records as looper time passes. Before each test, every
 * media source is reported as ten minutes long, and after each test the courses are left. pass
 * moves the main looper clock on one second at a time, so the player's progress loop gets each
 * tick, and it stops early once a condition holds.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.util.ResizableSurfaceView;
import com.sysabex.akademim.util.SysabexLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.Portal;

public class PlayerTest extends AppTestBase {

    @Before
    public void mediaOfTenMinutes() {
        // Every data source gets a MediaInfo of 600000 ms, ten minutes, so playback cannot reach
        // its end within the 60-second passes. A test that needs the end replaces this provider
        // before playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void leaveCourses() {
        // Reuses CourseDetailTest's cleanup, so an attendance or open screen from this test does
        // not carry into the next.
        new CourseDetailTest().leaveCourses();
    }

    /**
     * Lets up to the given seconds of the looper clock pass, one at a time so that the player's
     * progress loop ticks each, or until done.
     */
    static void pass(int seconds, BooleanSupplier done) {
        // done is checked before each second, so the loop returns as soon as it holds. With done
        // always false, as in the pause check, all of the given seconds pass.
        for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                // The short real sleep gives threads that do not run on the looper time to act on
                // each tick before the clock moves again.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        Host.settle();
    }

    private static String kalturaUrl(IcerikDetayActivity detail, String entryId) {
        // The session key comes from the EgitimOnly extra the detail screen was opened with, so
        // the address matches the one the screen built from the same object.
        String key = ((EgitimOnly) detail.getIntent().getSerializableExtra("EGITIM_ONLY_OBJECT")).getKALTURA_SESSION_KEY();
        return server.baseUrl() + "/kaltura/oynatici?partnerId=1000&subPartnerId=100000&uiConfId=20001&entryId=" + entryId + "&ks=" + key;
    }

    @Test
    public void videoReportsWatchedTimeOnlyWhilePlaying() throws Exception {
        MainActivity main = signIn();
        IcerikDetayActivity detail = CourseDetailTest.play(main, 1001, 111);
        String url = kalturaUrl(detail, "0_k111");
        // DataSource equality checks that the player was given exactly this address, session key
        // included.
        assertEquals(DataSource.toDataSource(url), shadowOf(detail.mediaPlayer).getDataSource());
        HttpURLConnection media = (HttpURLConnection) new URL(url).openConnection();
        // Fetching the same address from the test server returns audio/wav, so the address really
        // serves media.
        assertEquals("audio/wav", media.getContentType());
        assertTrue(detail.findViewById(R.id.surface_video).isShown());

        // The course detail says to report every 10 s; the assigned course reports by its attendance.
        Portal.Enrolment attendance = server.portal.enrolment(5005);
        // With reports every 10 s, the loop stops at the second report. The exact assert of 20
        // shows that no third report slipped in before the loop ended.
        pass(60, () -> attendance.watchedSeconds >= 20);
        assertEquals(20, attendance.watchedSeconds);
        assertEquals("NOT_COMPLETED", attendance.completeStatus);
        Host.tap(detail, "Duraklat");
        // Paused for a full 30 seconds: the unchanged count of 20 shows that no report is sent
        // while the player is not playing.
        pass(30, () -> false);
        assertEquals(20, attendance.watchedSeconds);
        Host.tap(detail, "Devam Et");
        // After resuming, one more 10-second report brings the count from 20 to 30.
        pass(60, () -> attendance.watchedSeconds >= 30);
        assertEquals(30, attendance.watchedSeconds);

        // A YouTube video opens in the YouTube player (here a browser takes its address).
        Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=sqlGiris107&t=0"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "tarayici";
        browser.activityInfo.name = "Tarayici";
        // Registering a matching activity lets the package manager resolve the YouTube view
        // intent. The screen can then start it, and its data can be read back.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(youtube, browser);
        IcerikDetayActivity youtubeDetail = CourseDetailTest.play(main, 1001, 107);
        // The intent the YouTube content starts carries the same watch address, starting time
        // included.
        assertEquals(youtube.getData(), Host.nextIntent(youtubeDetail).getData());
    }

    /** The threads that count playing time, by their name. */
    private static Set<Thread> progressThreads() {
        Set<Thread> threads = new HashSet<>();
        // Progress threads are told apart only by the name HandlerThread. Comparing the set before
        // and after play isolates the one that playing started.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("HandlerThread")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** A video played to its end: the start button comes back and its progress thread ends. */
    @Test
    public void aVideoWatchedToItsEndLeavesNoProgressThread() {
        // A 15-second media replaces the ten-minute one from the @Before method, so that 60 passed
        // seconds reach the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        MainActivity main = signIn();
        Set<Thread> before = progressThreads();
        IcerikDetayActivity detail = CourseDetailTest.play(main, 1001, 111);
        Set<Thread> started = progressThreads();
        started.removeAll(before);
        // Exactly one new HandlerThread per play. A second one would mean two loops counting the
        // same video.
        assertEquals(1, started.size());
        pass(60, () -> detail.findViewById(R.id.button_baslat).isShown());
        assertTrue(detail.findViewById(R.id.button_baslat).isShown());
        // The thread may end a little after the button appears, so the test waits for it instead
        // of checking it once.
        Host.await(() -> !started.iterator().next().isAlive());
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfPlaying() {
        IcerikDetayActivity detail = (IcerikDetayActivity) CourseDetailTest.openCourse(signIn(), 1001, 111);
        // The session ends on the server: the next call (a vote) answers 30 and the app goes on as a guest.
        server.portal.endSessions(1001);
        Host.tap(detail, "Evet");
        Host.settle();
        // No signed-in user is left once the vote met the ended session.
        assertNull(App.getUser_2());
        // Closes the dialog the vote left open, so that the next tap reaches the detail screen.
        Host.tap(CourseDetailTest.dialog(), "Vazgeç");
        Host.tap(detail, "Başlat");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SysabexLoginDialog);
        assertEquals("Bu içeriği görüntülemek için giriş yapmalısınız. | Vazgeç | Giriş Yap |", Host.dialogTexts());
        // No media player was created for the guest: the login dialog took the place of playback.
        assertNull(detail.mediaPlayer);
    }

    @Test
    public void audioAndLiveStreamReportTheirProgress() {
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        IcerikDetayActivity audio = CourseDetailTest.play(main, 1004, 142);
        assertEquals(DataSource.toDataSource(kalturaUrl(audio, "0_a142")), shadowOf(audio.mediaPlayer).getDataSource());
        // An audio content hides the video surface entirely (GONE, not just invisible).
        assertEquals(View.GONE, audio.findViewById(R.id.surface_video).getVisibility());
        // The audio reports on the user's enrolment 5112, reaching its first 10 seconds.
        pass(60, () -> server.portal.enrolment(5112).watchedSeconds >= 10);
        assertEquals(10, server.portal.enrolment(5112).watchedSeconds);

        // Not assigned: the live stream is reported by the course, on an attendance of the user's own.
        IcerikDetayActivity live = CourseDetailTest.play(main, 1004, 152);
        // The earlier audio screen's player is stopped, so it does not keep playing alongside the
        // live stream.
        audio.stopMediaPlayer();
        // The live stream plays from the server's /medya/canli/ path with the content id, not from
        // the video platform's player address.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/medya/canli/152"), shadowOf(live.mediaPlayer).getDataSource());
        ResizableSurfaceView surface = live.findViewById(R.id.surface_video);
        // The surface keeps the size the screen first gave it.
        assertEquals(live.initialWidth, surface.getMeasuredWidth());
        assertEquals(live.initialHeight, surface.getMeasuredHeight());
        // Nothing is recorded for the live stream until its first report, so the wait is for the
        // attendance to appear at all.
        pass(60, () -> server.portal.course.attendance(1004, 152) != null);
        Portal.Enrolment attendance = server.portal.course.attendance(1004, 152);
        assertEquals("SELF", attendance.assignType);
        assertEquals(10, attendance.watchedSeconds);
    }
}
