/*
 * Shows the user's educations as a paged list, with a header carrying the corporation name, a
 * greeting and corporate colours, and loads the main object that decides the empty-state
 * background. Each onStart resets the list and paging, fetches the main object through refresh and
 * asks for the first page; the scroll listener asks for the next page once the last row is shown,
 * and pull-to-refresh starts over from the first page. The fields mStart, flag_loading and
 * mPagingEnabled are shared by the scroll listener, the network callbacks and setMPagingEnabled,
 * so that each page range is requested once and the footer spinner shows only while more pages may
 * follow.
 */
package com.sysabex.akademim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.MainObjectResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.MainObjectResponse;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.models.MyEducationListResponse;
import com.sysabex.akademim.models.PulltoRefreshListResponse;
import com.sysabex.akademim.pulltorefresh.PullRefreshLayout;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.TaskUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.SysabexProgress;
import com.sysabex.akademim.util.Utils;

public class MainActivity extends MenuActivity {

    /**
     * Intent extra key; when it is present and true at creation, an error dialog about the expired
     * session is shown before the screen is set up.
     */
    private static final String SESSION_EXPIRED = "SESSION_EXPIRED";
    /**
     * Request code that onActivityResult checks; a RESULT_OK answer for it starts a
     * pull-to-refresh task.
     */
    public static final int IS_FROM_SURVEY = 1300;
    /**
     * Set in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static Activity instance;

    public static final String PLAY_FLIP_ANIMATION = "PLAY_FLIP_ANIMATION";
    private Context context;
    private LvPageListAdapter listAdapter;
    private ListView egitimlerimListView;
    private TextView sirketAdi;
    private SysabexProgress progressBar;
    private TextView egitimYokText;
    private LinearLayout mainLayout;
    private PullRefreshLayout pullRefreshLayout;
    private View header;
    private View footer;

    /**
     * Offset of the first row in the next page request, moved in steps of mOffset: the first three
     * pages use 0, 15 and 30.
     */
    int mStart = 0;
    final int mOffset = 15;
    private boolean flag_loading = false;
    /**
     * Read first by the scroll listener; while false, scrolling never requests a page.
     */
    private boolean mPagingEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        super.initializeLeftMenu();

        instance = this;
        context = this;
        Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(SESSION_EXPIRED) && bundle.getBoolean(SESSION_EXPIRED)) {
            SysabexDialog dialog = new SysabexDialog(this, SysabexDialogType.HATA);
            dialog.setMessage(getString(R.string.error_session));
            dialog.show();
        }

		this.progressBar = new SysabexProgress();

        egitimlerimListView = (ListView) findViewById(R.id.listview_egitimlerim);
        // Starts with no items; each loaded page is appended with addAll.
        listAdapter = new LvPageListAdapter(this, this, null, true, false);
        egitimlerimListView.setAdapter(listAdapter);
        LayoutInflater inflater = (LayoutInflater) MainActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer spinner is only inflated here; setMPagingEnabled attaches and detaches it.
        footer = inflater.inflate(R.layout.item_progressbar, egitimlerimListView, false);
        header = inflater.inflate(R.layout.include_kurumsal_logo, egitimlerimListView, false);
        // The header is row zero, so totalItemCount in onScroll counts it, plus the footer when
        // attached.
        egitimlerimListView.addHeaderView(header);

        sirketAdi = (TextView) header.findViewById(R.id.sirketAdi);

        if (App.getCorporation() != null) {
            sirketAdi.setText(App.getCorporation().getName());
        }
        setCorporateColours();
        egitimlerimListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mPagingEnabled)
                    return;

                // True when the last visible row is the list's last row, including header and
                // footer.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // Counts header and footer as well. A full first page of 15 plus header and
                    // footer gives 17 > 15, so a request starts. A short page has already turned
                    // paging off.
                    if (totalItemCount > mOffset && !flag_loading) {
                        // Moved before the request so the URL and the captured start hold the new
                        // page's offset, e.g. 0 becomes 15.
                        mStart = mStart + mOffset;
                        // Stays true until a page with data arrives or the request fails, so no
                        // second request for the same range starts while one is pending. If the
                        // response has no data, it stays true and paging stays blocked until
                        // onStart clears it.
                        flag_loading = true;
                        loadMyEducations(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        initScreen();
        // Obtain the shared Tracker instance.
        App application = (App) getApplication();
        application.getDefaultTracker();
    }

    /**
     * Colours come from the corporation's main page UI settings. A null anywhere in that chain, or
     * a colour string Color.parseColor rejects, ends the try block at that point, so later colours
     * keep their layout defaults. The greeting text is set after the try block either way.
     */
    public void setCorporateColours() {
        TextView hosgeldin = (TextView) header.findViewById(R.id.hosgeldin);
        try {
            MainPage mainPage = App.getCorporation().getUi().getMainPage();
            if (mainPage.getHeaderBackgroundColor() != null) {

                ((FrameLayout) findViewById(R.id.toolBar)).setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
                ((LinearLayout) findViewById(R.id.banner)).setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
            }
            if (mainPage.getHeaderFontColor() != null) {
                sirketAdi.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
                hosgeldin.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
                Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.btn_toolbar_menu);
                drawable.setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (NullPointerException | IllegalArgumentException ex) {

        }

        // The greeting is replaced only when the looked-up string is non-empty; otherwise the
        // layout text stays.
        if (!Utils.getPageManagerString(getString(R.string.logo_message)).equals(""))
            hosgeldin.setText(Utils.getPageManagerString(getString(R.string.logo_message)));


    }

    @Override
	protected void onStart() {
		super.onStart();

        // Cleared here so a page request blocked by an earlier response without data is allowed
        // again after the reload.
        flag_loading = false;
        // Removes the footer until the first page shows whether more pages follow.
        setMPagingEnabled(false);
        if (progressBar != null) {
            progressBar.show(this,false);
        }
        refresh();
        // Reset before loadMyEducations so the first page asks for start=0. A response still
        // pending for an older page then has start != mStart and adds nothing.
        mStart = 0;
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
        // Only this first-page load passes true; scroll and pull-to-refresh loads pass false.
        loadMyEducations(true);

		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

    private void loadMyEducations(final boolean showProgress) {
        // For mStart 30 this asks for start=30&offset=15.
        String url = getString(R.string.ws_my_educations) + "?start=" + mStart + "&offset=" + mOffset;
        // A refresh sets mStart back to 0, so an answer for another start than the current one is
        // a page asked for before the list started again.
        final int start = mStart;
        NetworkManager networkManager = new NetworkManager(this);
        NetworkListener networkListener = new NetworkListener() {
            @Override
            public void OnResponse(String response) {

                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();

                MyEducationListResponse myEducationListResponse = gson.fromJson(response, MyEducationListResponse.class);
                // Gson returns null for empty input, so such a response adds nothing and only the
                // refresh spinner and dialog are closed.
                if (myEducationListResponse != null && myEducationListResponse.getData() != null && start == mStart) {
                    listAdapter.addAll(myEducationListResponse.getData().getMyEducations());
                    listAdapter.notifyDataSetChanged();
                    // A page shorter than 15 is treated as the last one, and the footer is
                    // removed. A full page turns paging on only when no footer is attached yet.
                    // Otherwise paging is already on from an earlier page and stays as is.
                    if (myEducationListResponse.getData().getMyEducations().size() < mOffset) {
                        setMPagingEnabled(false);
                    } else {
                        if (egitimlerimListView.getFooterViewsCount() == 0) {
                            setMPagingEnabled(true);
                        }
                    }
                    flag_loading = false;
                }

                // Runs for every response, including pages dropped by the start check.
                if(progressBar != null){
                    progressBar.getDialog().dismiss();
                }
            }

            @Override
            public void OnFail(Exception ex) {
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                }
                if (progressBar != null) {
                    progressBar.getDialog().dismiss();
                }
                // A later page that failed is asked for again at the next scroll to the end.
                if (start > 0 && start == mStart) {
                    mStart -= mOffset;
                    flag_loading = false;
                }
            }
        };
        networkManager.call(url, showProgress, networkListener, null);
    }

    /**
     * Attaching the footer with isSelectable false keeps it from being clicked as a list item.
     * When paging turns on again with a footer still attached, it is only made visible.
     */
    void setMPagingEnabled(boolean enabled) {

        mPagingEnabled = enabled;
        if (mPagingEnabled) {
            if (egitimlerimListView.getFooterViewsCount() == 0) {
                egitimlerimListView.addFooterView(footer, null, false);
            } else {
                footer.setVisibility(View.VISIBLE);
            }
        } else if (egitimlerimListView.getAdapter() != null) {
            if (egitimlerimListView.getFooterViewsCount() != 0) {
                egitimlerimListView.removeFooterView(footer);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pull-to-refresh spinner when the screen leaves the foreground.
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

	/**
	 * Fetches the main object, adding tabletSize=true on tablet layouts. On success the raw JSON
	 * is stored in preferences, parsed with the custom deserializer and stored in App, and then
	 * initBackground reads it. A failure changes nothing on this screen.
	 */
	public void refresh() {
		NetworkManager networkManager = new NetworkManager(MainActivity.this);
		String url = getString(R.string.ws_main);
		String parameters = "";

		if (getResources().getBoolean(R.bool.isTablet)) {
			parameters += "?tabletSize=true";
			url += parameters;
		}

		NetworkListener networkListener = new NetworkListener() {

			@Override
			public void OnResponse(String response) {
                PrefsUtil.setMainObjectJson(MainActivity.this, response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(MainObjectResponse.class, new MainObjectResponseDeserializer());

                MainObjectResponse mainObjectResponse = gsonBuilder.create().fromJson(response, MainObjectResponse.class);
                App.setMainObject(mainObjectResponse.getData());

				initBackground();
			}

			@Override
			public void OnFail(Exception ex) {

			}
		};
		networkManager.call(url, false, networkListener, getResources().getString(R.string.error_getmainobjecttask));
	}

	/**
	 * Hides the toolbar title, shows the logo and search button, and wires pull-to-refresh to
	 * reload the education list.
	 */
	private void initScreen() {
		// Change toolbar style
        TextView toolBarTitle = (TextView)findViewById(R.id.text_toolbar_title);
        toolBarTitle.setVisibility(View.GONE);
        Fonts.setTypeface("BOLD",toolBarTitle, getBaseContext());

        refreshProfileImage();

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        egitimYokText = (TextView) findViewById(R.id.egitimYokText);

        // Move focus to the placeholder field
		findViewById(R.id.edittext_focus).requestFocus();

		findViewById(R.id.imagebutton_search).setVisibility(View.VISIBLE);

        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pulltorefresh_main);
        pullRefreshLayout.setEnabled(true);
        pullRefreshLayout.setRefreshStyle(3);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Same reset as onStart, but without the progress dialog and without fetching the
                // main object again. The pull spinner is stopped by the load's callbacks.
                mStart = 0;
                setMPagingEnabled(false);
                listAdapter.clear();
                listAdapter.notifyDataSetChanged();
                loadMyEducations(false);
            }
        });

	}

    /**
     * Stops the spinner and, when the response has data, replaces the appointed and purchased
     * lists in the shared main object.
     */
    public void pulltoRefreshData(PulltoRefreshListResponse pulltoRefreshListResponse) {
        pullRefreshLayout.setRefreshing(false);
        if (pulltoRefreshListResponse != null && pulltoRefreshListResponse.getData() != null) {
            App.getMainObject().setAppointedList(pulltoRefreshListResponse.getData().getAppointedList());
            App.getMainObject().setPurchasedList(pulltoRefreshListResponse.getData().getPurchasedList());
        }
    }

    /**
     * Shows the no-education text on grey only when the appointed, not-completed and completed
     * lists are all null or empty; any item in one of them gives white with the text hidden.
     */
    private void initBackground() {
		//Change background to default on empty
        if( (App.getMainObject().getAppointedList() == null || App.getMainObject().getAppointedList().isEmpty())
                && ( App.getMainObject().getNotCompletedList() == null || App.getMainObject().getNotCompletedList().isEmpty())
                && ( App.getMainObject().getCompletedList() == null || App.getMainObject().getCompletedList().isEmpty()))
        {
            egitimYokText.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.grey));
        }
        else{
            egitimYokText.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
		}
	}

    /**
     * Loads the corporation logo URL into the toolbar image. An empty URL, or a missing
     * corporation or UI object (caught as NullPointerException), shows the default logo instead.
     * It runs on creation and again in onRestart, so a returning user sees the current logo.
     */
    private void refreshProfileImage() {
        findViewById(R.id.frame_toolbar_profile_image_container).setVisibility(View.VISIBLE);
        ImageView profileImageView = (ImageView) findViewById(R.id.image_toolbar_profile_photo);
        profileImageView.setVisibility(View.VISIBLE);
        try {
            if (!TextUtils.isEmpty(App.getCorporation().getUi().getLogo())) {
                Picasso.with(this).load(App.getCorporation().getUi().getLogo()).into(profileImageView);
            } else {
                setDefaultLogo(profileImageView);
            }
        } catch (NullPointerException ex) {
            setDefaultLogo(profileImageView);
        }

    }

    private void setDefaultLogo(ImageView profileImageView) {
        // 28 dp converted to pixels and truncated by the cast, e.g. 56 px at density 2.0.
        int logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        Picasso.with(this).load(R.drawable.ic_default_logo).resize(logoSize, logoSize).into(profileImageView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshProfileImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled survey, leaves the list as it is.
        if (requestCode == IS_FROM_SURVEY && resultCode == Activity.RESULT_OK) {
            TaskUtil.pullToRefreshTask(this, pullRefreshLayout);
        }
    }
}
