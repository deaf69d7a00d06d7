/*
 * Sends Google Analytics event and timing hits through the default tracker of the App instance
 * that owns the given activity. Each method first writes a debug log line, then builds and sends
 * one hit. All exceptions are caught inside each method, including a failed cast of the
 * Application to App, so a failed hit never reaches the caller. Only logVideoTime logs the caught
 * exception's message.
 */
package com.sysabex.akademim.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sysabex.akademim.App;

public class GaUtil {
    private static final String GA_VIDEO_CAT  = "ui_video_category";
    private static final String GA_SEARCH_CAT = "ui_search_category";
    /**
     * Category used for timing hits sent by logTime.
     */
    private static final String GA_TIME_CAT   = "Web Servis";

    /**
     * Public action and variable strings for callers to pass into the methods below.
     */
    public static final String GA_FORCEUPDATE_ACTION = "forceUpdate.json";
    public static final String GA_MAINJSON_ACTION = "main.json";
    public static final String GA_PLAY_ACTION   = "ui_play_action";
    public static final String GA_PAUSE_ACTION  = "ui_pause_action";
    public static final String GA_STOP_ACTION   = "ui_stop_action";
    public static final String GA_SEEK_FORWARD_ACTION  = "ui_seek_forward_action";
    public static final String GA_SEEK_BACKWARD_ACTION = "ui_seek_backward_action";

    public static final String GA_SEARCH_ACTION = "ui_search_action";

    /**
     * Sends an event in the video category, using the given action and the video id as its label.
     */
    public static void log(Activity act, String action, String videoId) {
    	try {
            ALog.d("GaUtil", "GaUtil videoId: " + videoId);
            Tracker t = ((App) act.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_VIDEO_CAT)
                    .setAction(action)
                    .setLabel(videoId)
                    .build());
        } catch (Exception e) {}
    }

    /**
     * Sends an event in the search category, with the search keyword as its label.
     */
    public static void logSearch(Activity act, String action, String searchKeyword) {
        try {
            ALog.d("GaUtil", "GaUtil searchKeyword: " + searchKeyword);
            Tracker t = ((App) act.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_SEARCH_CAT)
                    .setAction(action)
                    .setLabel(searchKeyword)
                    .build());
        } catch (Exception e) {}
    }

    /**
     * Sends a timing hit in the fixed timing category, with urlSuffix as its variable and an empty
     * label.
     */
    public static void logTime(Activity act, String urlSuffix, long timeInSeconds) {
    	try {
    		// Analytics timing values are in milliseconds, so whole seconds are multiplied by
    		// 1000; for example, 3 seconds is sent as 3000. Sub-second precision is not available
    		// from this input.
    		long timeInMillis = timeInSeconds * 1000;
    		ALog.d("GaUtil", "GaUtil timings: " + timeInMillis);
    		Tracker t = ((App) act.getApplication()).getDefaultTracker();
    		t.send(new HitBuilders.TimingBuilder()
    		    .setCategory(GA_TIME_CAT)
    		    .setValue(timeInMillis)
    		    .setVariable(urlSuffix)
    		    .setLabel("")
    		    .build());
    	} catch (Exception e) {}
    }

    /**
     * Unlike logTime, the caller supplies the timing category, and the variable joins the title
     * and event type.
     */
    public static void logVideoTime(Activity act, String category, String contentTitle, String eventType, long timeInSeconds) {
        try {
            long timeInMillis = timeInSeconds * 1000;
            ALog.d("GaUtil", "GaUtil video time: " + timeInMillis);
            Tracker t = ((App) act.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(timeInMillis)
                    .setVariable(contentTitle + " - " + eventType)
                    .setLabel(null)
                    .build());
        } catch (Exception ex) {
            ALog.d("video time error", ex.getMessage());
        }
    }
}
