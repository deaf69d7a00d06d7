package com.sysabex.akademim;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen. It starts the update check, which leads into the login chain of BaseActivity;
 * once the main data is loaded, BaseActivity.afterGetMain calls playAnimation instead of opening
 * MainActivity itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_splash);
        super.onCreate(savedInstanceState);

        // App seeds the last-check time on a fresh install, so the 24 h check in onResume would
        // not run here. checkUpdate stores the time as soon as it sends the request, so that check
        // does not start the chain a second time in onResume. A recreated splash does not
        // restart it either.
        if (savedInstanceState == null) {
            checkUpdate();
        }
    }

    void playAnimation() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.PLAY_FLIP_ANIMATION, true);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
