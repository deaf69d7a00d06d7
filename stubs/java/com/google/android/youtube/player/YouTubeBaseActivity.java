// Stand-in for the YouTube player API's base activity (the YouTube app is a host program, not
// rebuilt here): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
