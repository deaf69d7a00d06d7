/*
 * Shows a paged list of training pages in a ListView, fed by two kinds of web request: a plain
 * start/offset GET of the education history, and a POST of the shared filter object to the filter
 * endpoint. loadInitialData fetches the first history page only when the SHOW_COMPLETED extra is
 * present. Scrolling to the end advances mStart by mOffset and calls loadNextPage, which uses the
 * history request unless no adapter exists yet or a filter or sort is applied. filter,
 * filterReset, sort and sortReset drop the adapter and set mStart to 0, so the next response
 * builds a new adapter. Every batch goes through showPages, which extends or rebuilds the adapter
 * and re-arms the scroll listener.
 */
package com.sysabex.akademim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.gson.PageListResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.AppointedListResponse;
import com.sysabex.akademim.models.CompletedList;
import com.sysabex.akademim.models.CompletedListResponse;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PageList;
import com.sysabex.akademim.models.PageListResponse;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;

/**
 * Activity listing training pages.
 */
public class EgitimListActivity extends BaseListActivity {

    /**
     * Guards the scroll listener so only one next-page request is issued each time the end is
     * reached. It is set true when a load starts and cleared each time showPages runs or a page
     * request fails.
     */
    private boolean flag_loading = false;
    /**
     * Message shown in place of the list when a request returns nothing. It is looked up in
     * loadInitialData, so showNoResult, showResult and the response handlers need that method to
     * have run first.
     */
    private TextView txt_no_search_result;

    /**
     * Intent extra keys. Only the presence of a key is tested, through isContainsKey, never its
     * value. When several are present, the first in this order wins in both beforeLoadPage and
     * onStart.
     */
    public final static String SHOW_NOT_COMPLETED = "SHOW_NOT_COMPLETED";
    public final static String SHOW_COMPLETED = "SHOW_COMPLETED";
    public final static String SHOW_PURCHASED = "SHOW_PURCHASED";
    public final static String SHOW_APPOINTED = "SHOW_APPOINTED";

    /**
     * Holds only the latest batch passed to showPages, cleared and refilled each time.
     * loadNextPage uses its size to decide whether paging stays on for a filter request.
     */
    private final ArrayList<Page> arrayList = new ArrayList<>();
    private View filterToolbar;
    /**
     * Static, so the label set by beforeLoadPage outlives this activity instance. When no matching
     * extra is present, it keeps whatever an earlier instance set.
     */
    public static String sFilterCategory = "";
    private boolean isCategoryEmtpy = false;
    /**
     * Passed to NetworkManager.call for filter requests. It is true for the first request after
     * the activity starts or after any filter or sort change, then set false so later pages of the
     * same query pass false.
     */
    private boolean firstCall = true;

    //checks whether the intent extras contain the key
    public boolean isContainsKey(String str_key) {

        // A missing extras bundle yields false, so callers need no separate null check.
        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey(str_key)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void beforeLoadPage() {

        // filter category
        if (isContainsKey(SHOW_NOT_COMPLETED)) {
            // SHOW_APPOINTED has no branch here, so for that extra sFilterCategory keeps its
            // previous value.
            sFilterCategory = getString(R.string.devam_edenler);
        } else if (isContainsKey(SHOW_COMPLETED)) {
            sFilterCategory = getString(R.string.tamamlananlar);
        } else if (isContainsKey(SHOW_PURCHASED)) {
            sFilterCategory = getString(R.string.satin_alinan_egitimler);
        }
    }

    //add pages
    private void showPages(ArrayList<Page> pages) {
        // Appends to the existing adapter when there is one; the form with forceUpdate true is
        // used where a fresh adapter must replace it.
        showPages(pages, false);
    }

    private void showPages(ArrayList<Page> pages, boolean forceUpdate) {

        //add page adapters
        page_list = (ListView) findViewById(R.id.listview_page);

        // arrayList is refilled with this batch alone before it reaches the adapter, so it never
        // accumulates earlier pages.
        arrayList.clear();
        arrayList.addAll(pages);

        // With an adapter in place, the batch is added to it, so later pages extend the list. A
        // null adapter (after filter, sort or their resets) or forceUpdate builds a new adapter
        // and attaches it to the ListView.
        if ((adapter != null) && !forceUpdate) {
            adapter.addAll(arrayList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new LvPageListAdapter(this, this, arrayList,
                    true, false);
            adapter.addAll(arrayList);

            page_list.setAdapter(adapter);
        }

        // Clearing the guard lets the scroll listener request the next page once this batch is
        // shown.
        flag_loading = false;

        //load the next page when the end of the list is reached
        page_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Always check for paging
                if (!mPagingEnabled) {
                    return;
                }

                // Fires when the last item is on screen, the list is not empty and it holds at
                // least mOffset items. For example, with mOffset 20 and 20 items, reaching the
                // last row moves mStart from 0 to 20 and calls loadNextPage once, because
                // flag_loading stays true until showPages or a failure clears it.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0)
                        && (totalItemCount >= mOffset)) {
                    if (totalItemCount >= mOffset) {
                        if (!flag_loading) {
                            mStart += mOffset;
                            flag_loading = true;
                            loadNextPage();
                        }
                    }
                }
            }
        });

    }

    /**
     * Hides the filter toolbar as well as the list; showResult brings both back and hides the
     * message.
     */
    private void showNoResult() {
        filterToolbar.setVisibility(View.GONE);
        txt_no_search_result.setVisibility(View.VISIBLE);
        page_list.setVisibility(View.GONE);
    }

    private void showResult() {
        filterToolbar.setVisibility(View.VISIBLE);
        txt_no_search_result.setVisibility(View.GONE);
        page_list.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadInitialData() {

        // Paging starts enabled; each response turns it off when it returns fewer than mOffset
        // items.
        setMPagingEnabled(true);

        filterToolbar = findViewById(R.id.include_filter_toolbar);

        txt_no_search_result = (TextView) findViewById(R.id.text_no_search_result);
        Fonts.setTypeface("BOLD", txt_no_search_result, getBaseContext());

        // For any extra other than SHOW_COMPLETED, no request is made here.
        if (isContainsKey(EgitimListActivity.SHOW_COMPLETED)) {
            setPageTitle(getString(R.string.tamamlananEgitimlerim));
            txt_no_search_result.setText(getString(R.string.egitimGecmisiBulunmamaktadir));

            String url = getString(R.string.ws_education_history) +
                    "?start=" + mStart + "&offset=" + mOffset;

            NetworkManager networkManager = new NetworkManager(this);
            networkManager.call(url,
                    true, new NetworkListener() {
                        @Override
                        public void OnResponse(String result) {
                            // Parsed with a plain Gson instance; a null response or missing data
                            // shows the no-result message instead.
                            final CompletedListResponse completedListResponse = new Gson().fromJson(result, CompletedListResponse.class);
                            if (completedListResponse != null && completedListResponse.getData() != null) {
                                if (completedListResponse.getData().getCompletedContents() != null) {
                                    showPages(completedListResponse.getData().getCompletedContents());
                                }

                                final int count = (completedListResponse.getData().getCompletedContents() != null) ?
                                        completedListResponse.getData().getCompletedContents().size() : 0;

                                if (count == 0) {
                                    showNoResult();
                                } else {
                                    showResult();
                                }

                                // A page shorter than mOffset is taken as the last one. For
                                // example, 7 items with mOffset 20 switches paging off, so no
                                // further load follows.
                                if (count < mOffset) {
                                    setMPagingEnabled(false);
                                }

                                mNextPageLoading = false;

                            } else {
                                showNoResult();
                            }
                        }

                        @Override
                        public void OnFail(Exception error) {
                        }
                    }, null);
        }
    }

    @Override
    public void loadNextPage() {

        // The history endpoint is used only once an adapter exists and neither a filter nor a sort
        // is applied. Otherwise the filter object is posted, which is also the path that filter,
        // sort and their resets take after setting adapter to null.
        if (adapter != null && !mFilterApplied && !mSortApplied) {
            String url = getString(R.string.ws_education_history) +
                    "?start=" + mStart + "&offset=" + mOffset;

            NetworkManager networkManager = new NetworkManager(this);
            networkManager.call(url,
                    false, new NetworkListener() {
                        @Override
                        public void OnResponse(String result) {
                            CompletedListResponse completedListResponse = new Gson().fromJson(result, CompletedListResponse.class);
                            if (completedListResponse != null && completedListResponse.getData() != null) {
                                // An empty page is not passed to showPages, so flag_loading stays
                                // set. The count check below then turns paging off, so the scroll
                                // listener stops asking.
                                if (completedListResponse.getData().getCompletedContents() != null &&
                                        !completedListResponse.getData().getCompletedContents().isEmpty()) {
                                    showPages(completedListResponse.getData().getCompletedContents());
                                }

                                final int count = (completedListResponse.getData().getCompletedContents() != null) ?
                                        completedListResponse.getData().getCompletedContents().size() : 0;

                                if (count < mOffset) {
                                    setMPagingEnabled(false);
                                }

                                mNextPageLoading = false;

                            } else {
                                showNoResult();
                            }
                        }

                        @Override
                        public void OnFail(Exception error) {
                            // The page that failed is asked for again at the next scroll to the end.
                            mStart -= mOffset;
                            flag_loading = false;
                        }
                    }, null);
        } else {
            // The filter object carries paging itself, so mStart and mOffset are copied into it
            // before each request.
            mFilterObject.setStart(mStart);
            mFilterObject.setOffset(mOffset);

            // Judged from the previous batch held in arrayList: a full previous page keeps paging
            // on, and a short one turns it off before the request is made.
            if (arrayList.size() >= mOffset) {
                setMPagingEnabled(true);
            } else {
                setMPagingEnabled(false);
            }

            final String urlFilterResult = getString(R.string.ws_filter_result);

            if (mFilterObject.getSearchQuery() != null) {
               // The converted query replaces the stored one, so each later call converts the
               // already converted text again.
               final String query = Utils.convertTr2En(mFilterObject.getSearchQuery());
               mFilterObject.setSearchQuery(query);
            }

            boolean priceFlagsCleared = false; // both flags set: clear them for this request
            // When both price flags are true, they are sent as null for this one request and set
            // back to true after call() returns. The filter object therefore keeps both selections
            // for the next request.
            if ((mFilterObject.getPurchasableContentOnly() != null) && mFilterObject.getPurchasableContentOnly() &&
                    (mFilterObject.getFreeContentOnly() != null) && mFilterObject.getFreeContentOnly()) {
                mFilterObject.setPurchasableContentOnly(null);
                mFilterObject.setFreeContentOnly(null);
                priceFlagsCleared = true;
            }

            NetworkManager networkManager = new NetworkManager(this);

            networkManager.call(urlFilterResult, mFilterObject,
                    firstCall, new NetworkListener() {
                        @Override
                        public void OnResponse(String result) {

                            // A category selection that only stands for an empty one is emptied
                            // as soon as any response arrives, so later requests do not carry it;
                            // categories the user chose stay for the next pages.
                            if (isCategoryEmtpy) {
                                mFilterObject.getCategoryIdList().clear();
                            }

                            GsonBuilder builder = new GsonBuilder();
                            // Page-list responses need the custom deserializer, unlike the history
                            // and appointed responses, which use a plain Gson.
                            builder.registerTypeAdapter(PageListResponse.class, new PageListResponseDeserializer());
                            final Gson g = builder.create();

                            PageListResponse pageListResponse = g.fromJson(result, PageListResponse.class);

                            if (pageListResponse != null && pageListResponse.getData() != null
                                    && pageListResponse.getData().getPageList() != null) {
                                // With adapter null after a filter or sort change, this call
                                // builds a new adapter, so the earlier list is replaced rather
                                // than extended.
                                showPages(pageListResponse.getData().getPageList());

                                final int count = pageListResponse.getData().getPageList().size();

                                // A start above 0 marks a later page, and only the paging and
                                // loading flags change. Start 0 is the first page of a query and
                                // also decides the no-result message and list visibility.
                                if (mFilterObject.getStart().intValue() > 0) {
                                    mNextPageLoading = false;

                                    if (count < mOffset) {
                                        setMPagingEnabled(false);
                                    }

                                    mNextPageLoading = false;
                                    flag_loading = false;
                                } else {

                                    if (count == 0) {
                                        txt_no_search_result.setText(getResources().getString(R.string.txt_no_search_result));
                                        txt_no_search_result.setVisibility(View.VISIBLE);
                                        page_list.setVisibility(View.GONE);
                                    } else {
                                        txt_no_search_result.setVisibility(View.GONE);
                                        page_list.setVisibility(View.VISIBLE);
                                    }

                                    // For example, 20 results with mOffset 20 keeps paging on,
                                    // while 19 turns it off.
                                    if (count >= mOffset) {
                                        setMPagingEnabled(true);
                                    } else {
                                        setMPagingEnabled(false);
                                    }

                                    if (isCategoryEmtpy) {
                                        mFilterObject.getCategoryIdList().clear();
                                        isCategoryEmtpy = false;
                                    }
                                }
                            }
                        }

                        @Override
                        public void OnFail(Exception error) {
                            // A later page that failed is asked for again at the next scroll to
                            // the end.
                            if (mFilterObject.getStart().intValue() > 0) {
                                mStart -= mOffset;
                            }
                            flag_loading = false;
                        }
                    }, getString(R.string.error_getpagelisttask_second));

            if (firstCall) {
                firstCall = false;
            }

            // restore both flags
            if (priceFlagsCleared) {
                mFilterObject.setPurchasableContentOnly(true);
                mFilterObject.setFreeContentOnly(true);
            }
        }
    }

    @Override
    public void filter() {
        // Dropping the adapter sends loadNextPage down the filter branch and makes the first
        // response replace the list. mStart and the filter object's start are both 0, so that
        // response is handled as a first page.
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);
        firstCall = true;
        mFilterDialog.dismiss();
        loadNextPage();
    }

    @Override
    public void filterReset() {
        // The filter object's start is copied from mStart inside loadNextPage, so it is 0 for this
        // request as well.
        adapter = null;
        mStart = 0;

        firstCall = true;
        // reset filter dialog
        mFilterObject.clearEgitimFilter();
        mFilterDialog.dismiss();
        loadNextPage();

        // The response handler shows the message again if the new first page is empty.
        txt_no_search_result.setVisibility(View.GONE);
    }

    @Override
    public void sort() {
        adapter = null;

        mStart = 0;
        mFilterObject.setStart(mStart);

        firstCall = true;
        mSortDialog.dismiss();
        loadNextPage();
    }

    @Override
    public void sortReset() {
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);
        mFilterObject.clearSort();

        firstCall = true;
        mSortDialog.dismiss();
        loadNextPage();
    }

    /**
     * Send screen name on start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Tracker t = ((App) getApplication()).getDefaultTracker();

        // The matching extra sets the filter object's search-in flag for that course group and the
        // analytics screen name. With no matching extra, the screen hit is sent with whatever name
        // the tracker already holds.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (isContainsKey(SHOW_NOT_COMPLETED)) {
                mFilterObject.setSearchInNotCompletedCourses(true);
                t.setScreenName(getString(R.string.devamedenler_screen));
            } else if (isContainsKey(SHOW_COMPLETED)) {
                mFilterObject.setSearchInCompletedCourses(true);
                t.setScreenName(getString(R.string.tamamlananlar_screen));
            } else if (isContainsKey(SHOW_PURCHASED)) {
                mFilterObject.setSearchInPurchasedCourses(true);
                t.setScreenName(getString(R.string.satinalinanlar_screen));
            } else if (isContainsKey(SHOW_APPOINTED)) {
                mFilterObject.setSearchInAppointedCourses(true);
                t.setScreenName(getString(R.string.atananegitim_screen));
            }
        }

        t.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Report activity stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the survey request reloads the list, switching it to the
        // appointed courses from start 0.
        if (requestCode == MainActivity.IS_FROM_SURVEY && resultCode == RESULT_OK) {
            setPageTitle(getString(R.string.size_atanan_egitimler));
            txt_no_search_result.setText(getString(R.string.sizeatananegitimbulunmamaktadir));

            mStart = 0;
            String url = getString(R.string.user_ws_appointed_list) +
                    "?start=" + mStart + "&offset=" + mOffset;

            // This adapter is not attached to the ListView. showPages with forceUpdate replaces it
            // when data arrives; it remains only if the response has no data or the request fails.
            adapter = new LvPageListAdapter(this, this, arrayList,
                    true, false);

            NetworkManager networkManager = new NetworkManager(this);
            networkManager.call(url,
                    true, new NetworkListener() {

                        @Override
                        public void OnResponse(String result) {
                            final AppointedListResponse appointedListResponse = new Gson().fromJson(result, AppointedListResponse.class);
                            if (appointedListResponse != null && appointedListResponse.getData() != null) {
                                // forceUpdate builds a fresh adapter, so the appointed list
                                // replaces the current items instead of being appended.
                                showPages(appointedListResponse.getData(), true);

                                final int count = appointedListResponse.getData().size();

                                mNextPageLoading = false;

                                if (count < mOffset) {
                                    setMPagingEnabled(false);
                                } else {
                                    setMPagingEnabled(true);
                                }
                            }
                        }

                        @Override
                        public void OnFail(Exception error) {
                            showNoResult();
                        }
                    }, null);
        }
    }
}
