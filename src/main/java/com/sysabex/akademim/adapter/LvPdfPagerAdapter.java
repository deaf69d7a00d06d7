/*
 * Supplies a ViewPager with one zoomable page per image address in the list, loading each page's
 * image with Picasso and showing a progress bar until the load succeeds. Each page's root view
 * serves as its own key.
 */
package com.sysabex.akademim.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.R;

import java.util.List;

import ooo.oxo.library.widget.TouchImageView;

public class LvPdfPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<String> imageList;

    public LvPdfPagerAdapter(Context context, List<String> imageList) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * The inflated page is added to the container and returned itself, which is what lets the
     * identity check in isViewFromObject match it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.item_pdf_list, container, false);
        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.touchimageview_pdf);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.item_progress);

        progressBar.setVisibility(View.VISIBLE);

        Picasso
                .with(mContext)
                .load(imageList.get(position))
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden only on success; it stays visible if the load
                        // fails.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the root view returned by instantiateItem, so the cast requires
        // item_pdf_list's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a changed
        // list is always redrawn.
        return POSITION_NONE;
    }
}
