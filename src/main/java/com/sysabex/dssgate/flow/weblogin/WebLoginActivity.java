package com.sysabex.dssgate.flow.weblogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysabex.dssgate.DGSessionManager;

/**
 * The gateway's login page in a WebView. When the page has finished (the gateway sends it to
 * "weblogin/complete" under its base address) the screen closes with RESULT_OK, and the
 * dispatcher asks the gateway again. Back closes it without a result unless the close is
 * disabled.
 */
public class WebLoginActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "bundle.key.item.url";

    private boolean closeDisabled;

    public static Intent createIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, WebLoginActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeDisabled = getIntent().getBooleanExtra("bundle.key.item.is.close.disabled", false);

        final String completeUrl = DGSessionManager.getInstance().getBaseUrl(this) + "weblogin/complete";
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(completeUrl)) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (!closeDisabled) {
            super.onBackPressed();
        }
    }
}
