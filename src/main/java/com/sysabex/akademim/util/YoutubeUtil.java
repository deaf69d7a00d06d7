/*
 * Opens a video in the YouTube Android Player API's standalone player, starting at 0 ms with
 * autoplay on and lightbox mode off. When no installed activity can handle the player intent, it
 * shows the library's service-missing dialog instead. Both paths use fixed request codes that come
 * back to the calling activity's onActivityResult.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

public class YoutubeUtil {

    private static final int REQ_START_STANDALONE_PLAYER = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;
    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    public static void showPlayer(Activity activity, final String youtubeVideoCode) {

        Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, YOUTUBE_DEVELOPER_KEY, youtubeVideoCode, 0, true, false);
        if (intent != null) {
            if (canResolveIntent(activity, intent)) {
                activity.startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING
                        .getErrorDialog(activity, REQ_RESOLVE_SERVICE_MISSING).show();
            }
        }
    }

    /**
     * Returns true if the supplied Intent can be resolved
     */
    private static boolean canResolveIntent(Activity activity, Intent intent) {

        // Queries with no flags; a null or empty match list means nothing can handle the player
        // intent.
        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

}
