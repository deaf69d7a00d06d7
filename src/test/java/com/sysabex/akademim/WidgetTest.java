/*
 * Tests two features. The first is the test-platform widget: tapping its stable-environment entry
 * saves that address as the base URL, recolours the entries and restarts the app from the splash
 * screen. The second covers the horizontal category strip's shrink-on-touch animation and the
 * yes/no dialog's buttons and listener. The WidgetHost shadow, installed through the class's
 * Config annotation, forwards provider-wide widget updates to every widget placed for that
 * provider. Without it, a widget created in the test would not receive the app's updates.
 */
package com.sysabex.akademim;

import static com.sysabex.akademim.MainScreenTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.swipe.CategoryScrollView;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexInputDialog;
import com.sysabex.akademim.widget.TestWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 8: the test-platform widget; job 9: the horizontal category strip and the yes/no dialog. */
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest extends AppTestBase {

    /** The home screen's part: an update for the widget's provider reaches every placed widget of it. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Sends the update through the id-based overload with every widget id placed for that
         * provider, so a widget created in the test receives it.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void tappingAnEnvironmentSavesMarksItAndRestartsTheApp() {
        MainActivity main = signIn();
        Host.settle();
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Places one widget of the provider with the widget_test layout and keeps its id.
        int widgetId = shadowOf(manager).createWidget(TestWidget.class, R.layout.widget_test);
        // The enabled broadcast reaches the provider first, as when the first widget is added.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, TestWidget.class));
        Host.settle();
        // A periodic update, then the home screen draws the widget anew (the phone turned): the buttons still answer.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, TestWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        Host.settle();
        // Rebuilds the widget's view from its last RemoteViews; the click intents must still work
        // after this rebuild.
        shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        View widget = shadowOf(manager).getViewFor(widgetId);
        widget.findViewById(R.id.textview_stable).performClick();
        // The tap must end the app's process with exit status 0, as Host.awaitExit reports it.
        assertEquals(0, Host.awaitExit());

        // The stable address becomes the portal base URL.
        assertEquals(app.getString(R.string.address_stable), PrefsUtil.getBaseUrl(app));
        int selected = ContextCompat.getColor(app, R.color.widget_selected);
        // The tapped entry takes the selected colour and the other entry the unselected one.
        assertEquals(selected, ((TextView) widget.findViewById(R.id.textview_stable)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.widget_unselected), ((TextView) widget.findViewById(R.id.textview_test)).getCurrentTextColor());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restart reopens the splash screen with CLEAR_TOP set, and the signed-in main screen
        // finishes.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
    }

    /** The scale an animation leaves its view at once it has run. */
    private static float endScale(Animation animation) {
        // The animation needs a size before it can produce a transformation; 100 is used for the
        // view and its parent.
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        long now = SystemClock.uptimeMillis();
        // A sample at the start, then one 1000 ms later, gives the state the test takes as the end
        // of the animation.
        animation.getTransformation(now, transformation);
        animation.getTransformation(now + 1000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // Only the horizontal scale is read from the 3x3 matrix.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void categoryStripAndYesNoDialogWorkThroughTheirPublicCalls() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Host.next();

        // A 300-wide strip holds a 2000-wide row, so the strip can scroll.
        CategoryScrollView strip = new CategoryScrollView(screen);
        LinearLayout row = new LinearLayout(screen);
        row.addView(new TextView(screen), new LinearLayout.LayoutParams(2000, 100));
        strip.addView(row);
        screen.addContentView(strip, new ViewGroup.LayoutParams(300, 100));
        Host.settle();
        long now = SystemClock.uptimeMillis();
        // A touch down must shrink the row to 0.9.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0.9f, endScale(row.getAnimation()), 0.001f);
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // After the touch ends, a scroll keeps the row shrunk at first.
        strip.scrollTo(80, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // After 60 ms of idle looper time the row is still at 0.9.
        assertEquals(0.9f, endScale(row.getAnimation()), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // After 120 ms in all the row is back to full size.
        assertEquals(1.0f, endScale(row.getAnimation()), 0.001f);

        List<String> answers = new ArrayList<>();
        SysabexInputDialog dialog = new SysabexInputDialog(screen);
        dialog.setDialogListener(new SysabexDialogListener() {
            @Override
            public void OnPositive() {
                answers.add("evet");
            }

            @Override
            public void OnNegative() {
                answers.add("hayır");
            }
        });
        // The message is given as HTML, and the shown text must drop the bold tags.
        dialog.setMessage("<b>Kayıt silinsin mi?</b>");
        dialog.setPositiveButtonText("Sil");
        dialog.show();
        // The negative button keeps its default "Hayır", and the positive one shows the text set
        // here.
        assertEquals("Kayıt silinsin mi? | Hayır | Sil |", Host.dialogTexts());
        // press comes from MainScreenTest and clicks the button with that text inside the dialog's
        // view.
        press(dialog.getWindow().getDecorView(), "Sil");
        assertFalse(dialog.isShowing());
        dialog.show();
        press(dialog.getWindow().getDecorView(), "Hayır");
        assertFalse(dialog.isShowing());
        // Each button calls its own listener method once and dismisses the dialog, so the dialog
        // can be shown again.
        assertEquals(List.of("evet", "hayır"), answers);
    }
}
