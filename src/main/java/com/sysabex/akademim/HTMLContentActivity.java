/*
 * Displays a course's HTML content in a WebView that keeps the screen on, under a toolbar themed
 * from the corporation's main-page colours. onCreate reads the Course passed as the "course"
 * extra, puts its title in the toolbar and loads its HTML. Leaving through either the toolbar back
 * button or the system back key sets the result code HTML_OK before the activity finishes.
 */
package com.sysabex.akademim;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.util.Fonts;

/**
 * Activity showing the HTML content of a course.
 */
public class HTMLContentActivity extends BaseActivity {

    /**
     * Result code set whenever the user leaves this screen by back.
     */
    public static final int HTML_OK = 1234567;

    /**
     * Draw activity.
     */
    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setMainLayout(R.layout.activity_htmlcontent);

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // back button
        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the toolbar button also returns HTML_OK.
                onBackPressed();
            }
        });

        RelativeLayout mToolbar = (RelativeLayout) findViewById(R.id.include_toolbar);

        // Any null along the App.getCorporation() chain or in MainPage, or a colour that
        // Color.parseColor rejects, leaves the default toolbar colours in place.
        try {
            // The background colour applies to the whole toolbar layout.
            final MainPage mainPage = App.getCorporation().getUi().getMainPage();

            if (mainPage.getHeaderBackgroundColor() != null) {
                mToolbar.setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
            }

            if (mainPage.getHeaderFontColor() != null) {
                // The header font colour tints the back-button drawable with SRC_ATOP, which keeps
                // its shape and replaces its colour.
                Drawable nav_back_btn = ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button);
                nav_back_btn.setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()),
                        PorterDuff.Mode.SRC_ATOP);
            }
        } catch (NullPointerException | IllegalArgumentException npe) {
            //prevent crash
        }

        // A missing course leaves both the title and the HTML null.
        final Course course = (Course) getIntent().getExtras().get("course");
        final String data = (course != null) ? course.getHtmlContent() : null;

        //set header
        final TextView headerTitle = (TextView) findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface("BOLD", headerTitle, getBaseContext());
        headerTitle.setText((course != null) ? course.getTitle() : null);

        findViewById(R.id.imagebutton_menu).setVisibility(View.GONE);
        findViewById(R.id.imagebutton_search).setVisibility(View.GONE);

        WebView webContent = (WebView) findViewById(R.id.webview_content);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setDefaultTextEncodingName("utf-8");
        webContent.getSettings().setBuiltInZoomControls(true);
        webContent.getSettings().setUseWideViewPort(true);
        // The HTML is passed as a string decoded as UTF-8; relative links in it resolve against
        // the given base URL.
        webContent.loadDataWithBaseURL("fake://not/needed", data, "text/html",
                "utf-8", "");
        webContent.setInitialScale(90);
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {

        // Set before super.onBackPressed finishes the activity, so the result reaches the caller.
        setResult(HTML_OK);

        super.onBackPressed();
    }
}
