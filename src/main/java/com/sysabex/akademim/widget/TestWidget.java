/*
 * Lets a tester pick one of four back-end platforms from a home-screen widget: tapping a label
 * broadcasts a custom action, the matching base URL is written to preferences, the chosen label is
 * recoloured, and the app is relaunched. Each entry point (onUpdate or onReceive) first rebuilds
 * the shared fields: context, manager, a fresh RemoteViews and the provider's ComponentName. It
 * then runs changeTestingPlatform, which saves the URL and repaints colours, followed by
 * setItemClickListener, which re-attaches the four click intents and optionally restarts the app.
 * The private helpers read those fields, so they only work after an entry point has set them.
 */
package com.sysabex.akademim.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.sysabex.akademim.MainActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.SplashActivity;
import com.sysabex.akademim.enums.PlatformAddress;
import com.sysabex.akademim.util.PrefsUtil;

public class TestWidget extends AppWidgetProvider {

    /**
     * Custom actions carried by the label click intents; onReceive switches on them to choose the
     * platform to save.
     */
    private static final String WID_BUTTON_TEST = "com.sysabex.akademim.widget.WID_CLICKED_TEST";
    private static final String WID_BUTTON_STABLE = "com.sysabex.akademim.widget.WID_CLICKED_STABLE";
    private static final String WID_BUTTON_PREPROD = "com.sysabex.akademim.widget.WID_CLICKED_PREPROD";
    private static final String WID_BUTTON_PROD = "com.sysabex.akademim.widget.WID_CLICKED_PROD";
    /**
     * Same string as the framework's widget-enabled action, so the first placed widget shows the
     * stored platform without restarting the app.
     */
    private static final String WIDGET_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";
    /**
     * Public so the app can broadcast it; the widget then re-reads the stored URL, repaints, and
     * restarts the app.
     */
    public static final String APP_TO_WID = "com.sysabex.akademim.widget.APP_TO_WID";

    /**
     * These four fields hold state for the current call only; both entry points assign them before
     * calling any helper.
     */
    private RemoteViews remoteViews;
    private Context mContext;
    private AppWidgetManager appWidgetManager;
    private ComponentName thisWidget;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        mContext = context;
        this.appWidgetManager = appWidgetManager;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_test);
        // A ComponentName rather than the given appWidgetIds is used, so every placed instance of
        // this widget gets the same views.
        thisWidget = new ComponentName(context, TestWidget.class);
        // Reads the stored URL and saves it back through changeTestingPlatform; an unknown URL
        // maps to TEST, so the test address overwrites it.
        changeTestingPlatform(getPlatform());
        // The fresh views replace the whole widget, so they take the buttons' intents too.
        setItemClickListener(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // onReceive is not handed a manager, so it is looked up here.
        appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_test);
        thisWidget = new ComponentName(context, TestWidget.class);

        if (remoteViews != null) {
            boolean setClickListener = false;

            // Each button action saves its platform and asks for a restart, so the new base URL is
            // picked up from a fresh launch.
            switch (intent.getAction()) {
                case WID_BUTTON_TEST:
                    changeTestingPlatform(PlatformAddress.TEST);
                    setClickListener = true;
                    break;
                case WID_BUTTON_STABLE:
                    changeTestingPlatform(PlatformAddress.STABLE);
                    setClickListener = true;
                    break;
                case WID_BUTTON_PREPROD:
                    changeTestingPlatform(PlatformAddress.PREPROD);
                    setClickListener = true;
                    break;
                case WID_BUTTON_PROD:
                    changeTestingPlatform(PlatformAddress.PROD);
                    setClickListener = true;
                    break;
                case APP_TO_WID:
                    changeTestingPlatform(getPlatform());
                    setClickListener = true;
                    break;
                // Widget enable only repaints from the stored value and does not restart.
                case WIDGET_ENABLED:
                    changeTestingPlatform(getPlatform());
                    break;
            }

            // Runs for every action, including ones not listed, so the click intents are
            // re-attached on any broadcast.
            setItemClickListener(setClickListener);
        }

        // The base class dispatches framework actions; for an update broadcast this calls
        // onUpdate, which rebuilds and pushes the views a second time.
        super.onReceive(mContext, intent);
    }

    /**
     * Matches the stored base URL against the four address strings; if none match, the TEST
     * default stays.
     */
    private PlatformAddress getPlatform() {
        String currentPlatform = PrefsUtil.getBaseUrl(mContext);
        PlatformAddress platformAddress = PlatformAddress.TEST;

        if (currentPlatform.equals(mContext.getString(R.string.address_test))) {
            platformAddress = PlatformAddress.TEST;
        } else if (currentPlatform.equals(mContext.getString(R.string.address_stable))) {
            platformAddress = PlatformAddress.STABLE;
        } else if (currentPlatform.equals(mContext.getString(R.string.address_preprod))) {
            platformAddress = PlatformAddress.PREPROD;
        } else if (currentPlatform.equals(mContext.getString(R.string.address_prod))) {
            platformAddress = PlatformAddress.PROD;
        }

        return platformAddress;
    }

    private void saveSelectedPlatform(String serviceBaseUrl) {
        PrefsUtil.setBaseUrl(mContext, serviceBaseUrl);
    }

    /**
     * Maps the platform to its label id and saves its URL; a null platform leaves the id at 0 and
     * saves nothing before repainting.
     */
    private void changeTestingPlatform(PlatformAddress platformAddress) {
        int textViewId = 0;

        if (platformAddress == PlatformAddress.PROD) {
            textViewId = R.id.textview_prod;
            saveSelectedPlatform(mContext.getString(R.string.address_prod));
        } else if (platformAddress == PlatformAddress.PREPROD) {
            textViewId = R.id.textview_preprod;
            saveSelectedPlatform(mContext.getString(R.string.address_preprod));
        } else if (platformAddress == PlatformAddress.STABLE) {
            textViewId = R.id.textview_stable;
            saveSelectedPlatform(mContext.getString(R.string.address_stable));
        } else if (platformAddress == PlatformAddress.TEST) {
            textViewId = R.id.textview_test;
            saveSelectedPlatform(mContext.getString(R.string.address_test));
        }

        changeItemColour(textViewId);
    }

    /**
     * All four labels are reset to the unselected colour before the chosen one is set, so only one
     * label shows as selected.
     */
    private void changeItemColour(int textViewId) {
        remoteViews.setTextColor(R.id.textview_prod, ContextCompat.getColor(mContext, R.color.widget_unselected));
        remoteViews.setTextColor(R.id.textview_preprod, ContextCompat.getColor(mContext, R.color.widget_unselected));
        remoteViews.setTextColor(R.id.textview_stable, ContextCompat.getColor(mContext, R.color.widget_unselected));
        remoteViews.setTextColor(R.id.textview_test, ContextCompat.getColor(mContext, R.color.widget_unselected));

        remoteViews.setTextColor(textViewId, ContextCompat.getColor(mContext, R.color.widget_selected));

        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    private void setItemClickListener(boolean restart) {
        Intent prodIntent = new Intent(WID_BUTTON_PROD);
        // All four use request code 0, but their intents differ by action, so each gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT reuses any existing one.
        PendingIntent prodPendingIntent = PendingIntent.getBroadcast(mContext, 0, prodIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.textview_prod, prodPendingIntent);

        Intent preprodIntent = new Intent(WID_BUTTON_PREPROD);
        PendingIntent preprodPendingIntent = PendingIntent.getBroadcast(mContext, 0, preprodIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.textview_preprod, preprodPendingIntent);

        Intent stableIntent = new Intent(WID_BUTTON_STABLE);
        PendingIntent stablePendingIntent = PendingIntent.getBroadcast(mContext, 0, stableIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.textview_stable, stablePendingIntent);

        Intent testIntent = new Intent(WID_BUTTON_TEST);
        PendingIntent testPendingIntent = PendingIntent.getBroadcast(mContext, 0, testIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.textview_test, testPendingIntent);

        // Pushed before any restart so the widget keeps working click targets after the process
        // ends.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);

        if (restart) {
            restart();
        }
    }

    /**
     * Starts SplashActivity in a new task, finishes the running MainActivity if there is one, then
     * ends the process, so the next screen the user sees comes from a fresh start.
     */
    private void restart() {
        Intent i = new Intent(mContext, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);

        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }

        System.exit(0);
    }
}
