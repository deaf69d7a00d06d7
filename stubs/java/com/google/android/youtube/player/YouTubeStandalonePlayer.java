// Stand-in for the YouTube standalone player: without the YouTube app, the video opens through a
// plain ACTION_VIEW intent on its watch address.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YouTubeStandalonePlayer {

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int startTimeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId
                + "&t=" + (startTimeMillis / 1000)));
    }
}
