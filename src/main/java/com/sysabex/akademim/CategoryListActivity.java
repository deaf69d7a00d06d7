/*
 * Lists a category's pages, loaded from the web service 15 at a time, and loads more as the user
 * scrolls to the end. The base class's onCreate calls loadInitialData, which takes the category
 * from the intent and starts either a slug-based paging request or a filtered request. Each
 * response goes to showPages, which appends to the adapter, turns paging on or off and installs
 * the scroll listener that advances mStart and calls loadNextPage. loadNextPage uses the filter
 * endpoint while no adapter exists or a filter or sort is applied, and slug paging otherwise.
 * filter, filterReset, sort and sortReset clear the adapter and mStart so that the next response
 * starts a fresh list.
 */
package com.sysabex.akademim;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.gson.PageListResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PageListResponse;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;

public class CategoryListActivity extends BaseListActivity {

    /**
     * Shown instead of the list when the first page of a filtered result is empty.
     */
    private TextView txt_no_search_result;
    private Category category;
    private View filterToolbar;

    /**
     * Stays null unless the intent carries a SUB_CATEGORY extra; when set, the first load goes
     * through the filter endpoint for that category's id.
     */
    private Category subCategory = null;
    /**
     * Set by the scroll listener before it requests a page and cleared by showPages or a failed
     * request, so only one scroll-triggered request runs at a time.
     */
    private boolean flag_loading = false;
    /**
     * Holds only the most recent batch of pages, because showPages clears it before adding; its
     * size decides paging in loadNextPage.
     */
    private final ArrayList<Page> arrayList = new ArrayList<>();

    @Override
    protected void loadInitialData() {

        // Without extras nothing loads and the method returns before the filter toolbar is made
        // visible.
        if (getIntent().getExtras() == null)
            return;

        if (getIntent().getExtras().containsKey("HIGLIGHTS")) {

            String categoryTitle = getIntent().getExtras().getString("TITLE");

            // The first category whose title equals the TITLE extra is used.
            for (Category category : App.getMainObject().getCategoryListAll()) {
                if (category.getTitle().equals(categoryTitle)) {
                    this.category = category;
                    break;
                }
            }

            setPageTitle(this.category.getTitle());
        } else {
            category = (Category) getIntent().getExtras().getSerializable("DATA_OBJECT");
            subCategory = (Category) getIntent().getExtras().getSerializable("SUB_CATEGORY");

            setPageTitle(this.category.getTitle());
        }

        //Eğer Arama Sonuçları Ekranı ise
        if (getIntent().getExtras().containsKey("SEARCH_KEYWORD")) {

            // Replaces the category title set above.
            setPageTitle(getString(R.string.arama_sonuclari));

            //Hamburger Menü Kaldırılır
            findViewById(R.id.relative_toolbar_menu).setVisibility(View.GONE);
            mSlideHolder.setEnabled(false);

            //Geri Dönme Butonu Eklenir
            View toolbarBackFrame = findViewById(R.id.frame_toolbar_back);
            toolbarBackFrame.setVisibility(View.VISIBLE);
            toolbarBackFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        filterToolbar = findViewById(R.id.include_filter_toolbar);
        filterToolbar.setVisibility(View.VISIBLE);

        txt_no_search_result = findViewById(R.id.text_no_search_result);
        Fonts.setTypeface("BOLD", txt_no_search_result, getBaseContext());

        txt_no_search_result.setVisibility(View.GONE);
        page_list.setVisibility(View.VISIBLE);

        // A search keyword sets the query and mFilterApplied, so loadNextPage takes the filter
        // branch for this and later pages.
        if (getIntent().getExtras().containsKey("SEARCH_KEYWORD")) {
            String keyword = getIntent().getExtras().getString("SEARCH_KEYWORD");
            mFilterObject.setSearchQuery(keyword);
            mFilterApplied = true;

            loadNextPage();

        } else {

            //İLK YUKLEME ICIN
            if (subCategory == null) {
                // With mStart 0 and mOffset 15 the query ends in &start=0&offset=15.
                String getPagesUrl = getString(R.string.ws_pagingbyslug) + "?slug=" + category.getSlug() + "&start=" + mStart + "&offset=" + mOffset;

                // OnFail does nothing here, so a failed first load leaves the list empty.
                new NetworkManager(this).call(getPagesUrl, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(PageListResponse.class, new PageListResponseDeserializer());
                        Gson gson = gsonBuilder.create();

                        PageListResponse pageListResponse = gson.fromJson(response, PageListResponse.class);

                        if (pageListResponse != null && pageListResponse.getData() != null && pageListResponse.getData().getPageList() != null) {
                            showPages(pageListResponse.getData().getPageList());
                        }
                    }

                    @Override
                    public void OnFail(Exception exception) {

                    }
                }, null);

            } else {

                ArrayList<Long> subCategoryIds = new ArrayList<>();
                subCategoryIds.add(subCategory.getId());
                // Limits the filter to the sub category's id; filter then resets the start to 0
                // and calls loadNextPage, which uses the filter branch because the adapter is
                // null.
                mFilterObject.setCategoryIdList(subCategoryIds);

                filter();
            }
        }

        EgitimListActivity.sFilterCategory = "";
    }

    /**
     * Appends to an existing adapter, or builds a new one after filter, sort or their resets have
     * set adapter to null, which replaces the list's contents.
     */
    private void showPages(ArrayList<Page> pages) {

        page_list = (ListView) findViewById(R.id.listview_page);

        if (adapter == null) {
            adapter = new LvPageListAdapter(this, CategoryListActivity.this, null, false, true);
            adapter.addAll(pages);
            page_list.setAdapter(adapter);
        } else {
            adapter.addAll(pages);
            adapter.notifyDataSetChanged();
        }

        arrayList.clear();
        arrayList.addAll(pages);

        // A full batch suggests more pages: 15 results keep paging on, while 9 turn it off and
        // remove the loading footer.
        if (pages.size() >= mOffset)
            setMPagingEnabled(true);
        else
            setMPagingEnabled(false);

        // flag_loading is cleared here or when a page request fails, so another page is requested
        // only after the last request has answered.
        flag_loading = false;

        // Replaces the listener installed by the previous call.
        page_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mPagingEnabled)
                    return;

                // Fires when the last item is visible: with first 10, visible 5 and total 15 it
                // moves mStart from 0 to 15 and requests the next page.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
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


    @Override
    public void loadNextPage() {

        // The adapter is null on the first filtered load and after every filter or sort action, so
        // these all go to the filter endpoint.
        if (adapter == null || mFilterApplied || mSortApplied) {
            mFilterObject.setStart(mStart);
            mFilterObject.setOffset(mOffset);

            // Uses the size of the previous batch; before any result it is 0, so paging stays off
            // until the response arrives.
            if (arrayList.size() >= mOffset)
                setMPagingEnabled(true);
            else
                setMPagingEnabled(false);

            String filterUrl = getString(R.string.ws_filter_result);

            //Eğer searchQuery null değil ise Türkçe karakterler İngilizce karşılıklarına dönüştürülür
            if (mFilterObject.getSearchQuery() != null) {
                // The converted query is stored back in the filter object, so later pages send it
                // as well.
                String search = Utils.convertTr2En(mFilterObject.getSearchQuery());
                mFilterObject.setSearchQuery(search);
            }

            //Geçeri sayfa kullanıcı tarafından filtrelenmemiş ise categorye göre arama yapılır
            if (mFilterObject.getCategoryIdList().size() == 0) {
                if (category != null) {

                    mFilterObject.getCategoryIdList().add(category.getId());
                } else {

                    for (Category cat : App.getMainObject().getCategoryList())
                        mFilterObject.getCategoryIdList().add(cat.getId());
                }
            }

            boolean isConinue = false;
            // When both purchasable-only and free-only are true, both are sent as null and set
            // back to true once the call has been issued.
            if (mFilterObject.getPurchasableContentOnly() != null && mFilterObject.getPurchasableContentOnly() && mFilterObject.getFreeContentOnly() != null && mFilterObject.getFreeContentOnly()) {
                mFilterObject.setPurchasableContentOnly(null);
                mFilterObject.setFreeContentOnly(null);

                isConinue = true;
            }

            new NetworkManager(this).call(filterUrl, mFilterObject, true, new NetworkListener() {
                @Override
                public void OnResponse(String response) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(PageListResponse.class, new PageListResponseDeserializer());
                    Gson gson = gsonBuilder.create();

                    PageListResponse pageListResponse = gson.fromJson(response, PageListResponse.class);

                    if (pageListResponse != null && pageListResponse.getData() != null && pageListResponse.getData().getPageList() != null) {
                        int res = pageListResponse.getData().getPageList().size();

                        showPages(pageListResponse.getData().getPageList());

                        // A start above 0 means a later page; otherwise this is the first page of
                        // a filtered result and an empty result shows the no-result text instead
                        // of the list.
                        if (mFilterObject.getStart() > 0) {
                            mNextPageLoading = false;

                            if (res < mOffset)
                                setMPagingEnabled(false);

                        } else { //VITRINDEN FILTRELEME - ILK YUKLEME
                            if (res == 0) {
                                txt_no_search_result.setVisibility(View.VISIBLE);
                                page_list.setVisibility(View.GONE);
                            } else {
                                txt_no_search_result.setVisibility(View.GONE);
                                page_list.setVisibility(View.VISIBLE);
                            }

                            if (res >= mOffset)
                                setMPagingEnabled(true);

                            mNextPageLoading = false;
                        }
                    }
                }

                @Override
                public void OnFail(Exception exception) {
                    // A later page that failed is asked for again at the next scroll to the end.
                    if (mFilterObject.getStart() > 0)
                        mStart -= mOffset;
                    flag_loading = false;
                }
            }, getString(R.string.error_getpagelisttask_second));

            if (isConinue) {
                mFilterObject.setPurchasableContentOnly(true);
                mFilterObject.setFreeContentOnly(true);
            }

        } else {//FALLBACK - ILK YUKLEME DEGIL
            // Reached only after a fresh list exists and no filter or sort is applied, for example
            // after a reset has cleared both flags; with mStart 15 the request asks for start=15.
            String getPagesUrl = getString(R.string.ws_pagingbyslug) + "?slug=" + category.getSlug() + "&start=" + mStart + "&offset=" + mOffset;

            new NetworkManager(this).call(getPagesUrl, false, new NetworkListener() {
                @Override
                public void OnResponse(String response) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(PageListResponse.class, new PageListResponseDeserializer());
                    Gson gson = gsonBuilder.create();

                    PageListResponse pageListResponse = gson.fromJson(response, PageListResponse.class);

                    if (pageListResponse != null && pageListResponse.getData() != null && pageListResponse.getData().getPageList() != null) {
                        showPages(pageListResponse.getData().getPageList());

                        mNextPageLoading = false;
                        if (mStart > 0) {
                            if (pageListResponse.getData().getPageList().size() < mOffset)
                                setMPagingEnabled(false);
                        }
                    }
                }

                @Override
                public void OnFail(Exception exception) {
                    // The page that failed is asked for again at the next scroll to the end.
                    mStart -= mOffset;
                    flag_loading = false;
                }
            }, null);
        }
    }

    @Override
    public Category getCategory() {
        return category;
    }

    @Override
    protected void filter() {
        // The base class's apply listener has already set mFilterApplied, so loadNextPage uses the
        // filter endpoint from start 0.
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);

        if (mFilterDialog != null)
            mFilterDialog.dismiss();

        loadNextPage();
    }

    @Override
    public void filterReset() {
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);
        // The reset listener clears both flags before this runs, but the null adapter still sends
        // this first request to the filter endpoint; later pages then use slug paging.
        mFilterObject.clearFilter();

        if (mFilterDialog != null)
            mFilterDialog.dismiss();

        loadNextPage();
    }

    @Override
    public void sort() {
        // Same restart as filter, but dismisses the sort dialog instead.
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);

        if (mSortDialog != null)
            mSortDialog.dismiss();

        loadNextPage();
    }

    @Override
    public void sortReset() {
        adapter = null;
        mStart = 0;
        mFilterObject.setStart(mStart);
        // Only the sort settings are cleared; filter settings in the object are kept.
        mFilterObject.clearSort();

        if (mSortDialog != null)
            mSortDialog.dismiss();

        loadNextPage();
    }
}
