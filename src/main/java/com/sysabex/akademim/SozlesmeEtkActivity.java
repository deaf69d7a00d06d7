package com.sysabex.akademim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;

/**
 * Consent (ETK) screen, opened by BaseActivity for request 1000 when the L201 permission is
 * missing. Accepting stores the consent on the server and goes on to the main data itself, since
 * the caller ignores RESULT_OK. Back or decline returns a non-OK result, and the caller opens the
 * login-method screen.
 */
public class SozlesmeEtkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_sozlesme_etk);
        super.onCreate(savedInstanceState);

        View.OnClickListener decline = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.frame_toolbar_back).setOnClickListener(decline);
        findViewById(R.id.button_sozlesme_red).setOnClickListener(decline);

        findViewById(R.id.button_sozlesme_kabul).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePermission();
            }
        });
    }

    /**
     * The user is identified as in the permission check: msisdn after a mobile-number login,
     * academyUserId after a participant or remembered login.
     */
    private void savePermission() {
        String url = getString(R.string.ws_save_permission) + "?permChannelType=AKADEMIM_ANDROID&L201=true";
        if (App.getUser_2() != null) {
            if (!App.isUserCodeLogin) {
                url += "&msisdn=" + App.getUser_2().getMsisdn();
            } else {
                url += "&deviceId=" + App.getUser_2().getAcademyUserId();
            }
        }

        new NetworkManager(this).call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String result) {
                setResult(Activity.RESULT_OK);
                callMainJSON();
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, getString(R.string.unknown_exception));
    }
}
