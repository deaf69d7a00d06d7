/*
 * Results screen that loads a paged list from one of two endpoints and appends each page to a list
 * view as the user scrolls. It starts on the search endpoint, which is sent only the start, page
 * size and keyword. Once filter or sort is applied it switches for good to the filter endpoint,
 * which is sent the whole filter object. The scroll listener and the response callbacks share
 * mStart, flag_loading and the paging switch, which stop overlapping requests and end paging after
 * a short page. The filter and sort dialog actions clear the list and start again from zero.
 */
package com.sysabex.akademim;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.gson.PageListResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.FilterObject;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PageListResponse;
import com.sysabex.akademim.models.Search;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;

public class AramaSonucuListActivity extends BaseListActivity
{

	/**
	 * The extra key is the literal text "null", so senders and this screen must both use the
	 * constant.
	 */
	public static final String		SEARCH_KEYWORD			= "null";
	public static final String		SHOW_MENU_BUTTON		= "SHOW_MENU_BUTTON";
	public static final String		FROM_SEARCH				= "FROM_SEARCH";
	public static final String		GSA_SEARCH				= "GSA_SEARCH";

	/**
	 * Key for a serializable filter object passed in place of a keyword.
	 */
	private static final String		FILTER_OBJECT			= "FILTER_OBJECT";

	/**
	 * True only for the first request, and again after a filter or sort reset; its value is passed
	 * to NetworkManager.call.
	 */
	private boolean					firstCall				= true;
	private String					searchKeyword;
	private TextView				txt_no_search_result;

	/**
	 * Set while a scroll-triggered page is in flight, so further scroll events do not request it
	 * again.
	 */
	private boolean					flag_loading			= false;
	/**
	 * The endpoint of this screen's requests. loadInitialData sets it to the search endpoint.
	 */
	private String					sUrl					= "";

	private RelativeLayout			layout;

	/**
	 * Set once filter runs; it decides whether an empty first page changes the no-result text.
	 */
	private boolean					isFiltered				= false;

	@Override
	protected void loadInitialData()
	{

		sUrl = getString(R.string.ws_filter_gsasearch);

		setMPagingEnabled(true);

		// Toolbar
		setPageTitle(getString(R.string.arama_sonuclari));
		toolbarTitle.setContentDescription(getString(R.string.arama_sonuclari));

		layout = (RelativeLayout) findViewById(R.id.relative_no_result);
		layout.setVisibility(View.GONE);

		Bundle extras = getIntent().getExtras();
		// With SHOW_MENU_BUTTON present, the menu and slide drawer are enabled and the back button
		// is hidden. Otherwise it is the reverse, and back is wired to onBackPressed.
		if (extras != null && extras.containsKey(SHOW_MENU_BUTTON))
		{
			findViewById(R.id.relative_toolbar_menu).setVisibility(View.VISIBLE);
			mSlideHolder.setEnabled(true);
			View toolback = findViewById(R.id.frame_toolbar_back);
			toolback.setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.relative_toolbar_menu).setVisibility(View.GONE);
			mSlideHolder.setEnabled(false);
			View toolback = findViewById(R.id.frame_toolbar_back);
			toolback.setVisibility(View.VISIBLE);
			toolback.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onBackPressed();
				}
			});
		}

		findViewById(R.id.include_filter_toolbar).setVisibility(View.GONE);

		txt_no_search_result = (TextView) findViewById(R.id.text_no_search_result);
		Fonts.setTypeface("BOLD", txt_no_search_result, getBaseContext());
		txt_no_search_result.setVisibility(View.GONE);

		// A keyword takes priority over a filter object, and either one sets mFilterApplied. With
		// neither, no request is made here.
		if (extras != null && extras.containsKey(SEARCH_KEYWORD))
		{
			searchKeyword = extras.getString(SEARCH_KEYWORD);
			mFilterObject.setSearchQuery(searchKeyword);
			mFilterApplied = true;
			loadNextPage();
		}
		else if (extras != null && extras.containsKey(FILTER_OBJECT))
		{
			FilterObject tempFilterObject = (FilterObject) extras.getSerializable(FILTER_OBJECT);
			mFilterObject.copyFromExceptCategoryList(tempFilterObject);
			mFilterApplied = true;
			loadNextPage();
		}

		// FROM_SEARCH replaces the title with the keyword and forces the menu layout whatever
		// SHOW_MENU_BUTTON said. With no keyword extra, the title is set to null.
		if (extras != null && extras.containsKey(FROM_SEARCH))
		{
			setPageTitle(searchKeyword);
			toolbarTitle.setContentDescription(searchKeyword);
			findViewById(R.id.relative_toolbar_menu).setVisibility(View.VISIBLE);
			mSlideHolder.setEnabled(true);
			View toolback = findViewById(R.id.frame_toolbar_back);
			toolback.setVisibility(View.GONE);
		}
	}

	private void showPages(ArrayList<Page> pageList)
	{
		ListView listview = (ListView) findViewById(R.id.listview_page);

		// A null adapter, as after filter or sort, starts a fresh list; otherwise the page is
		// appended.
		if (adapter == null)
		{
			adapter = new LvPageListAdapter(this, this, null, false, true);
			adapter.addAll(pageList);
			listview.setAdapter(adapter);
		}
		else
		{
			adapter.addAll(pageList);
			adapter.notifyDataSetChanged();
		}
		// The listener is replaced after every page, so only the latest instance is active.
		listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (!mPagingEnabled)
					return;

				// Loads the next page when the last row is visible, the list holds at least a full
				// page, and no load is running. Example: 15 rows with rows 10 to 14 visible gives
				// 10 + 5 = 15, so start moves from 0 to 15.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && totalItemCount >= App.PAGING_OFFSET)
				{
					if (totalItemCount >= App.PAGING_OFFSET)
					{
						if (!flag_loading)
						{
							mStart += App.PAGING_OFFSET;
							flag_loading = true;
							loadNextPage();
						}
					}
				}
			}
		});
	}

	@Override
	public void loadNextPage()
	{
		// Start and page size are written into the filter object before each request. Its start is
		// what the response handler reads to tell the first page from later ones.
		mFilterObject.setStart(mStart);
		mFilterObject.setOffset(App.PAGING_OFFSET);
		txt_no_search_result.setVisibility(View.GONE);

		// Both price flags set means no price filter; they are cleared for the request and restored afterwards
		boolean isApply = false;
		if (mFilterObject.getPurchasableContentOnly() != null && mFilterObject.getPurchasableContentOnly() && mFilterObject.getFreeContentOnly() != null && mFilterObject.getFreeContentOnly())
		{
			isApply = true;
			mFilterObject.setPurchasableContentOnly(null);
			mFilterObject.setFreeContentOnly(null);
		}

		// The filter endpoint gets the whole filter object; the search endpoint only the keyword.
		new NetworkManager(this).call(sUrl, sUrl.equals(getString(R.string.ws_filter_result)) ? mFilterObject : new Search(mStart, App.PAGING_OFFSET, searchKeyword), firstCall, new NetworkListener()
		{

			@Override
			public void OnResponse(String result)
			{

				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(PageListResponse.class, new PageListResponseDeserializer());
				Gson gson = gsonBuilder.create();
				PageListResponse response = gson.fromJson(result, PageListResponse.class);

				// A missing response or page list leaves the screen and the loading flags as they
				// are.
				if (response != null && response.getData() != null && response.getData().getPageList() != null)
				{

					showPages(response.getData().getPageList());

					int count = response.getData().getPageList().size();

					// Later page: the loading flags are cleared, and fewer than 15 rows marks the
					// end. For example, 7 rows turns paging off.
					if (mFilterObject.getStart() > 0)
					{
						mNextPageLoading = false;
						flag_loading = false;
						if (count < App.PAGING_OFFSET)
						{
							setMPagingEnabled(false);
						}
					}
					else
					{
						// Empty first page: a launch from the search screen shows the no-result
						// layout in place of the list, while other launches show the no-result
						// text instead.
						if (count == 0)
						{
							if (getIntent().getExtras().containsKey(FROM_SEARCH))
							{
								layout = (RelativeLayout) findViewById(R.id.relative_no_result);
								layout.setVisibility(View.VISIBLE);
								page_list.setVisibility(View.GONE);

							}
							else
							{
								layout = (RelativeLayout) findViewById(R.id.relative_no_result);
								layout.setVisibility(View.GONE);
								txt_no_search_result.setVisibility(View.VISIBLE);
							}
							// Only the presence of GSA_SEARCH is checked, not its value, so the
							// false sent by the search screen still counts.
							if (getIntent().getExtras().containsKey(GSA_SEARCH))
							{
								if (isFiltered)
								{
									TextView text_no_result = (TextView)findViewById(R.id.text_no_result);
									text_no_result.setText(getString(R.string.txt_no_search_result));
								}
							}
						}
						else
						{
							layout.setVisibility(View.GONE);
							page_list.setVisibility(View.VISIBLE);
						}

						if (count < App.PAGING_OFFSET)
						{
							setMPagingEnabled(false);
						}

						mNextPageLoading = false;
						flag_loading = false;
					}
				}

			}

			@Override
			public void OnFail(Exception e)
			{
				// A later page that failed is asked for again at the next scroll to the end.
				if (mFilterObject.getStart() > 0)
				{
					// Example: a failed request at start 30 rolls mStart back to 15, so the next
					// scroll asks for 30 again.
					mStart -= App.PAGING_OFFSET;
				}
				flag_loading = false;
			}
		}, getString(R.string.error_getpagelisttask_first));

		if (firstCall)
		{
			firstCall = false;
		}
		// The price flags are put back after the call is issued, so the filter object keeps both
		// set for later use.
		if (isApply)
		{
			mFilterObject.setPurchasableContentOnly(true);
			mFilterObject.setFreeContentOnly(true);
		}
	}

	@Override
	public void filter()
	{
		setMPagingEnabled(true);

		// Set to false here, unlike the reset methods, which set it back to true.
		firstCall = false;
		adapter = null;
		mStart = 0;
		mFilterObject.setStart(mStart);
		mFilterDialog.dismiss();

		isFiltered = true;

		// From here on, requests go to the filter endpoint with the full filter object;
		// filterReset and sortReset do not switch back.
		sUrl = getString(R.string.ws_filter_result);

		if (mFilterObject.getSearchQuery() != null)
		{
			// The query is passed through Utils.convertTr2En before it is sent to the filter
			// endpoint.
			String fixed_str = Utils.convertTr2En(mFilterObject.getSearchQuery());
			mFilterObject.setSearchQuery(fixed_str);
		}

		// An empty category list is filled with every category id from the main object, so the
		// request covers all categories.
		if (mFilterObject.getCategoryIdList().size() == 0)
		{
			for (Category tempCategory : App.getMainObject().getCategoryList())
			{
				mFilterObject.getCategoryIdList().add(tempCategory.getId());
			}
		}

		loadNextPage();
	}

	@Override
	public void filterReset()
	{
		setMPagingEnabled(true);

		adapter = null;
		firstCall = true;
		mStart = 0;
		mFilterObject.setStart(mStart);
		// Clears the filter fields and reloads from start zero on whichever endpoint is current.
		mFilterObject.clearFilter();
		mFilterDialog.dismiss();
		loadNextPage();
	}

	@Override
	public void sort()
	{
		setMPagingEnabled(true);

		firstCall = false;
		adapter = null;
		mStart = 0;
		mFilterObject.setStart(mStart);
		mSortDialog.dismiss();
		sUrl = getString(R.string.ws_filter_result);
		if (mFilterObject.getSearchQuery() != null)
		{
			String fixed_str = Utils.convertTr2En(mFilterObject.getSearchQuery());
			mFilterObject.setSearchQuery(fixed_str);
		}

		if (mFilterObject.getCategoryIdList().size() == 0)
		{
			for (Category tempCategory : App.getMainObject().getCategoryList())
			{
				mFilterObject.getCategoryIdList().add(tempCategory.getId());
			}
		}

		loadNextPage();
	}

	@Override
	public void sortReset()
	{
		setMPagingEnabled(true);

		adapter = null;
		firstCall = true;
		mStart = 0;
		mFilterObject.setStart(mStart);
		// Clears only the sort choice and reloads from start zero on whichever endpoint is
		// current.
		mFilterObject.clearSort();
		mSortDialog.dismiss();
		loadNextPage();
	}
}
