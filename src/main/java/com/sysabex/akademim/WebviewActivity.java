/*
 * Shows a web page inside the app under a toolbar whose colours come from the corporation's main
 * page settings and whose title comes from the intent. onCreate reads the URL, ids and flags from
 * the intent extras. Unless the disc flag is set, it reports the visit to a web service, and a
 * positive answer sets result code 555. It then configures the WebView, loads the URL and locks
 * the screen orientation according to which flag extra is present. The toolbar back button sets
 * ELEARNING_OK and goes back, and onBackPressed blanks the page first. WebViewCallback keeps http
 * and https links inside the view and hands every other scheme to another app as a browsable
 * intent.
 */
package com.sysabex.akademim;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.ExternalSiteVisitNotifyResponse;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.Fonts;

import java.net.URISyntaxException;

public class WebviewActivity extends BaseActivity {

	private WebView webView;

	public static final String WEBVIEW_URL = "WEBVIEW_URL";
	public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
	public static final String COURSE_ID = "COURSE_ID";
	public static final String PROGRAM_ID = "PROGRAM_ID";
	public static final String ATTENDEE_ID = "ATTENDEE_ID";
	public static final String IS_PROGRAM = "IS_PROGRAM";
	public static final String IS_OSP = "IS_OSP";
	public static final String IS_SELECTIONGUIDE = "IS_SELECTIONGUIDE";
	public static final String IS_ELEARNING = "IS_ELEARNING";
	public static final String IS_PAPAGEI = "IS_PAPAGEI";
	public static final String IS_DERSPEKTIF = "IS_DERSPEKTIF";
	public static final String IS_DISC = "IS_DISC";

	/**
	 * Result code set by the toolbar back button; the visit notification sets 555 instead, and
	 * whichever setResult call runs last is the one the caller receives.
	 */
	public static final int ELEARNING_OK = 123456 ;
	public static final String COURSE_TYPE = "COURSE_TYPE";

	/**
	 * A value of 0 means the extra was not supplied: programId joins the query only when it is
	 * positive, and attendeeId only when it is non-zero.
	 */
	private Long courseId = 0L, programId = 0L;
	private Boolean isProgram = false;
	private boolean isDisc = false;
	private Long attendeeId = 0L;


	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setMainLayout(R.layout.activity_webview);
		super.onCreate(savedInstanceState);

		LinearLayout layoutToolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		TextView textToolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
		Fonts.setTypeface("BOLD", textToolbarTitle,
				getBaseContext());

		// A null anywhere in the corporation, UI or main page chain, or a colour that parseColor
		// rejects, leaves the layout's default toolbar colours.
		try {

			MainPage mainPage = App.getCorporation().getUi().getMainPage();

			if (mainPage.getHeaderBackgroundColor() != null)
				layoutToolbar.setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));

			if (mainPage.getHeaderFontColor() != null){

				textToolbarTitle.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
				Drawable d = ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button);
				d.setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
			}

		} catch (NullPointerException | IllegalArgumentException ignored) {
		}

		// Every extras read calls getExtras() directly, so starting this activity with no extras
		// at all throws a NullPointerException here; a missing WEBVIEW_URL alone just gives a null
		// URL.
		String sUrl = getIntent().getExtras().getString(WEBVIEW_URL);

		if (getIntent().getExtras().containsKey(COURSE_ID))
			this.courseId = getIntent().getExtras().getLong(COURSE_ID);

		if (getIntent().getExtras().containsKey(PROGRAM_ID))
			this.programId = getIntent().getExtras().getLong(PROGRAM_ID);

		if (getIntent().getExtras().containsKey(ATTENDEE_ID))
			this.attendeeId = getIntent().getExtras().getLong(ATTENDEE_ID);

		if (getIntent().getExtras().containsKey(IS_PROGRAM))
			this.isProgram = getIntent().getExtras().getBoolean(IS_PROGRAM);
		
		if (getIntent().getExtras().containsKey(IS_DISC))
			this.isDisc = getIntent().getExtras().getBoolean(IS_DISC);	

		// Disc visits skip the notification entirely.
		if(!this.isDisc){

			NetworkManager networkManager = new NetworkManager(this);

			String stringProgramId = "";
			if (this.programId != null && this.programId > 0) {
				stringProgramId = "&programId=" + this.programId;
			}

			// For example, courseId 12, programId 7, isProgram true and attendeeId 3 give "<ws
			// path>?courseId=12&programId=7&isProgram=true&attendeeId=3"; with programId 0 the
			// programId part is left out.
			String wsPath = getResources().getString(R.string.ws_external_site_visit_notify) + "?courseId=" + this.courseId + stringProgramId + "&isProgram=" + this.isProgram;

			if (this.attendeeId != null && this.attendeeId != 0) {
				wsPath = wsPath + "&attendeeId=" + this.attendeeId;
			}

			// Only a parsed response whose data is true sets result 555; a null response, null or
			// false data, and OnFail all leave the result as it was.
			networkManager.call(wsPath, false, new NetworkListener() {

				@Override
				public void OnResponse(String response) {
					Gson gson = new Gson();
					ExternalSiteVisitNotifyResponse externalSiteVisitNotifyResponse = gson.fromJson(response, ExternalSiteVisitNotifyResponse.class);
					if (externalSiteVisitNotifyResponse != null && externalSiteVisitNotifyResponse.getData() != null && externalSiteVisitNotifyResponse.getData()) {
						ALog.d("ExternalSiteVisitNotifyTask", String.valueOf(externalSiteVisitNotifyResponse.getData()) + " ");
						setResult(555);
					}
				}

				@Override
				public void OnFail(Exception e) {
				}
			}, null);		
		}

		findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result is set before onBackPressed, which blanks the page and finishes the
				// activity.
				setResult(ELEARNING_OK);
				onBackPressed();
			}
		});

		// The " " default is kept only if reading the extras throws; a missing title returns null,
		// which the TextView shows as empty text.
		String strTitle = " ";
		try {
			strTitle = getIntent().getExtras().getString(WEBVIEW_TITLE);
		} catch (Exception ignored) {
		}
		textToolbarTitle.setText(strTitle);

		webView = (WebView) findViewById(R.id.webview_content);
		webView.setWebViewClient(new WebViewCallback());
		webView.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = webView.getSettings();

		webView.getSettings().setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setAllowFileAccess(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Starts at 50 percent scale, together with the wide viewport and overview mode set above.
		webView.setInitialScale(50);
		webView.loadUrl(sUrl);

		// The checks are tried in order and the first match wins. IS_ELEARNING, IS_OSP and
		// IS_SELECTIONGUIDE only need to be present, while IS_DERSPEKTIF and IS_DISC must also be
		// true. When nothing matches, the orientation is left unchanged.
		if (getIntent().getExtras().containsKey(IS_ELEARNING)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else if (getIntent().getExtras().containsKey(IS_OSP) || getIntent().getExtras().containsKey(IS_SELECTIONGUIDE)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else if (getIntent().getExtras().containsKey(COURSE_TYPE) && (getIntent().getExtras().getString(COURSE_TYPE, "").equals("COURSERA") || getIntent().getExtras().getString(COURSE_TYPE, "").equals("MIT"))) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if(getIntent().getExtras().containsKey(IS_DERSPEKTIF) && getIntent().getExtras().getBoolean(IS_DERSPEKTIF)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (getIntent().getExtras().containsKey(IS_DISC) && getIntent().getExtras().getBoolean(IS_DISC)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// WebView.onPause is called through reflection, and any exception is swallowed so
			// pausing the activity never fails here.
			Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView, (Object[]) null);

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes what onPause paused when the user comes back to the page.
		webView.onResume();
	}

	@Override
	public void onBackPressed() {

		// The current page is replaced with a blank one before the activity finishes.
		webView.loadUrl("about:blank");
		super.onBackPressed();
	}

	private class WebViewCallback extends WebViewClient {

		/**
		 * Returning false lets the WebView load the URL itself; returning true means the link was
		 * handled here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("!!! At shouldOverrideUrlLoading");
			if(url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}

			// Otherwise allow the OS to handle it
			Intent intent = null;
			try {
				// URI_INTENT_SCHEME turns "intent:" URIs into the intent they describe, and any
				// other scheme into a VIEW intent with that URI as its data; a URISyntaxException
				// leaves intent null, and the link is dropped.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
			}
			if (intent == null) {
				return true;
			}
			// The browsable category plus the cleared component and selector limit the target to
			// activities that accept browsable links, rather than a component named inside the
			// URI.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// The method still returns true, so the WebView does not try to load a scheme it
				// cannot handle.
				Log.e("Webview", "App not installed, not redirecting", e);
			}
			return true;			
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			System.out.println("!!! At onPageStarted");
		}

		public void onPageFinished(WebView view, String url) {
			System.out.println("!!! At onPageFinished");
		}

	}
}
