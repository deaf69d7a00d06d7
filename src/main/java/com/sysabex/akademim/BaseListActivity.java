package com.sysabex.akademim;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.FilterObject;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.util.FilterDialogUtil;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.SortDialogUtil;

/**
 * Base for list screens that share a toolbar, filter and sort buttons and a paging footer.
 * Subclasses supply the loading, filtering and sorting through the abstract methods.
 */
public abstract class BaseListActivity extends MenuActivity {

    /**
     * Intent extra key. Only its presence is checked; the value is ignored.
     */
    public static final String NO_MENU_BUTTON = "NO_MENU_BUTTON";

    public String title;
    TextView toolbarTitle;

    //Filtering
    final FilterObject mFilterObject = new FilterObject();
    Dialog mFilterDialog = null;
    Dialog mSortDialog = null;
    boolean mFilterApplied = false;
    boolean mSortApplied = false;

    //Paging
    /**
     * Next page will be loaded from webservice if:
     * <ul>
     * <li> It is enabled.
     * <li> When list view is scrolled to the bottom.
     * </ul>
     */
    boolean mPagingEnabled;
    /**
     * This is the starting point of the paging result from webservice.
     * It should be given to the API call.
     * Can be set to zero if something new is loading.
     */
    int mStart = 0;
    /**
     * This is the max number of entries coming in paging result from webservice.
     */
    final int mOffset = 15;
    /**
     * This is a flag to avoid more than one call to get paging result.
     * <p><b>This must be set to false if a call has successfully existed.</b></p>
     */
    boolean mNextPageLoading = false;

    //Layout
    private View footer;
    ListView page_list;
    LvPageListAdapter adapter = null;

    /**
     * toolbarTitle is looked up in onCreate, so this can only be called after that point.
     */
    void setPageTitle(String title) {
        this.title = title;
        toolbarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate so that the findViewById calls below resolve
        // against activity_page_list.
        setMainLayout(R.layout.activity_page_list);
        super.onCreate(savedInstanceState);

        super.initializeLeftMenu();

        toolbarTitle = findViewById(R.id.text_toolbar_title);

        // If any link in the corporation UI chain is null, the NullPointerException is swallowed
        // and the default toolbar colours stay.
        try {
            MainPage mainPage = App.getCorporation().getUi().getMainPage();
            if (mainPage.getHeaderBackgroundColor() != null){
                FrameLayout navBar = findViewById(R.id.toolBar);
                navBar.setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
            }
            if (mainPage.getHeaderFontColor() != null){
                toolbarTitle.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
                Drawable drawable =  ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button);
                drawable.setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (NullPointerException | IllegalArgumentException ignored){

        }

        //initializePaging
        page_list = (ListView) findViewById(R.id.listview_page);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater.inflate(R.layout.item_progressbar, page_list, false);
        // The footer is added before any adapter is set and is not selectable, so tapping the
        // progress row does nothing.
        page_list.addFooterView(footer, null, false);

        // This runs before loadInitialData so a subclass can fill mFilterObject before the first
        // request.
        beforeLoadPage();

        Fonts.setTypeface("BOLD", toolbarTitle, getBaseContext());

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(NO_MENU_BUTTON)) {
            findViewById(R.id.relative_toolbar_menu).setVisibility(View.GONE);
            mSlideHolder.setEnabled(false);
            View toolbarBackFrame = findViewById(R.id.frame_toolbar_back);
            toolbarBackFrame.setVisibility(View.VISIBLE);
            toolbarBackFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The slide holder is told not to intercept touches on this screen.
        this.mSlideHolder.setAllowInterceptTouch(false);

        findViewById(R.id.linear_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reference is kept so filter() and filterReset() can dismiss it. The
                // dialog edits the shared mFilterObject.
                mFilterDialog = FilterDialogUtil.showFilterDialog(getCategory(), BaseListActivity.this, getFilterApplyListener(), getFilterResetListener(), mFilterObject);
            }
        });

        findViewById(R.id.linear_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortDialog = SortDialogUtil.showSortDialog(BaseListActivity.this, getSortApplyListener(), getSortResetListener(), mFilterObject);
            }
        });

        TextView sortTitle = findViewById(R.id.text_sort);
        TextView filterTitle = findViewById(R.id.text_filter);
        Fonts.setTypeface("BOLD", sortTitle, getBaseContext());
        Fonts.setTypeface("BOLD", filterTitle, getBaseContext());

        // This is called last so the footer, listeners and title views already exist when
        // subclasses load data.
        loadInitialData();

        Fonts.setTypeface("MEDIUM", (TextView) findViewById(R.id.text_no_result), this);
    }

    private View.OnClickListener getFilterApplyListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterApplied = true;
                filter();
                ((TextView) findViewById(R.id.text_filter)).setTextColor(Color.parseColor("#3FB0E8"));
            }
        };
    }

    /**
     * Resetting the filter also clears mSortApplied.
     */
    private View.OnClickListener getFilterResetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterApplied = false;
                mSortApplied = false;
                filterReset();
                ((TextView) findViewById(R.id.text_filter)).setTextColor(Color.parseColor("#4D4D4D"));
            }
        };
    }

    private View.OnClickListener getSortApplyListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortApplied = true;
                sort();
                TextView text_sort = findViewById(R.id.text_sort);
                // The sort label is highlighted only if a sort field was actually chosen.
                if (mFilterObject.getSortField() != null)
                    text_sort.setTextColor(Color.parseColor("#3FB0E8"));
                else
                    text_sort.setTextColor(Color.parseColor("#4D4D4D"));
            }
        };
    }

    private View.OnClickListener getSortResetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortApplied = false;
                sortReset();
                ((TextView) findViewById(R.id.text_sort)).setTextColor(Color.parseColor("#4D4D4D"));
            }
        };
    }

    /**
     * <p>Enables/ Disables paging.
     * When it is set to <b>false</b>, the footer is removed from the list view if an adapter is set.
     * When it is set to <b>true</b>, footer must be visible in list view.
     * When visible, it will indicate to the user that something new is loading.
     * Application will load next paging result from the web service until this is set to false.
     *
     * @param mPagingEnabled when true, paging is enabled.
     */
    void setMPagingEnabled(boolean mPagingEnabled) {
        // When enabling, the footer is re-added if an earlier disable removed it; otherwise it is
        // only made visible. When disabling, it is removed only once an adapter is set and the
        // footer is still present.
        this.mPagingEnabled = mPagingEnabled;

        //Footer Handling
        if (this.mPagingEnabled) {
            if (page_list.getFooterViewsCount() == 0)
                page_list.addFooterView(footer, null, false);
            else
                footer.setVisibility(View.VISIBLE);
        } else {
            if (page_list.getAdapter() != null && page_list.getFooterViewsCount() != 0)
                page_list.removeFooterView(footer);
        }
    }

    /**
     * This method is called before loading the page.
     * Override this method and if necessary fill {@link #mFilterObject}.
     */
    void beforeLoadPage() {
    }

    /**
     * Returns null unless overridden, so the filter dialog gets no category by default.
     */
    Category getCategory() {
        return null;
    }

    /**
     * Loads the initial content of the list.
     */
    protected abstract void loadInitialData();

    /**
     * Subclasses call this when the list is scrolled to its end while paging is enabled.
     */
    public abstract void loadNextPage();

    protected abstract void filter();

    protected abstract void filterReset();

    protected abstract void sort();

    protected abstract void sortReset();
}
