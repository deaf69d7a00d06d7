// Stand-in for the YouTube player API's player interface: the members the app reads.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    boolean isPlaying();

    int getCurrentTimeMillis();
}
