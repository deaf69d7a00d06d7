// Stand-in for the YouTube player API's initialization result: a dialog that says what is missing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube uygulaması bulunamadı.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
