package com.sysabex.akademim.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sysabex.akademim.R;
import com.sysabex.akademim.models.Intro;
import com.sysabex.akademim.util.Fonts;

/**
 * List adapter for Intro items. No list is handed to ArrayAdapter, so it starts empty and rows
 * appear only after items are added. Which row is highlighted is fixed by selectedIntro at
 * construction.
 */
public class LvIntroAdapter extends ArrayAdapter<Intro> {

    private final LayoutInflater mLayoutInflater;
    private final Intro selectedIntro;
    private final int imageWidth;
    private final int imageHeight;


    public LvIntroAdapter(Context context, int resourceId, Intro selectedIntro) {
        super(context, resourceId);
        this.mLayoutInflater = LayoutInflater.from(context);
        // Sizes are dp converted to pixels and truncated by the int cast. At density 2.0 this
        // gives 120 x 80 px; at 1.33125 it gives 79 x 53 (from 79.875 and 53.25).
        this.imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        this.imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        this.selectedIntro = selectedIntro;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_of_program, parent, false);
            // Creates a ViewHolder and store references to the children views
            holder = new ViewHolder();
            holder.thumbnailImg = (ImageView) convertView.findViewById(R.id.image_content_list_thumbnail);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_content_list_title);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.text_content_list_description);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.relative_content_list_root);
            holder.tanitim = (ImageView) convertView.findViewById(R.id.image_tanitim);
            holder.onizleme = (ImageView) convertView.findViewById(R.id.image_onizleme);
            Fonts.setTypeface("BOLD", holder.titleText, getContext());
            // Bind the data efficiently with the holder
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the child views
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItem(position).getThumbnailImage() != null) {
            // Only "http:" is prepended, so getUrl() must return an address starting with "//".
            // The server is asked for the pixel size computed above, e.g. "?width=120&height=80".
            // The detail image is used only when there is no thumbnail.
            String fullImageUrl = "http:" + getItem(position).getThumbnailImage().getUrl() +
                    "?width=" + imageWidth + "&height=" + imageHeight;
            Picasso.with(getContext()).load(fullImageUrl).into(holder.thumbnailImg);
        } else if (getItem(position).getDetailImage() != null) {
            String fullImageUrl = "http:" + getItem(position).getDetailImage().getUrl() +
                    "?width=" + imageWidth + "&height=" + imageHeight;
            Picasso.with(getContext()).load(fullImageUrl).into(holder.thumbnailImg);
        } else {
            // A reused row drops the picture, or the pending load, of the item it showed before.
            Picasso.with(getContext()).cancelRequest(holder.thumbnailImg);
            holder.thumbnailImg.setImageDrawable(null);
        }


        holder.titleText.setText(getItem(position).getName());
        holder.descriptionText.setText(getItem(position).getAbout());

        if (getItem(position).getIntroRibonType().equals("INTRO")) {
            holder.tanitim.setVisibility(View.VISIBLE);
            holder.onizleme.setVisibility(View.GONE);
        } else if (getItem(position).getIntroRibonType().equals("PREVIEW")) {
            holder.tanitim.setVisibility(View.GONE);
            holder.onizleme.setVisibility(View.VISIBLE);

        }

        // Selection is matched by name, not by object, so every row sharing selectedIntro's name
        // is drawn opaque. With no selection, all rows are dimmed to half opacity.
        if (selectedIntro != null) {
            if (getItem(position).getName().equals(selectedIntro.getName())) {
                holder.containerLayout.setAlpha(1f);
            } else {
                holder.containerLayout.setAlpha(0.5f);
            }
        } else {
            holder.containerLayout.setAlpha(0.5f);
        }

        return convertView;
    }

    /**
     * Filled once when a row is inflated and stored as that row's tag.
     */
    static class ViewHolder {
        ImageView thumbnailImg;
        TextView titleText;
        TextView descriptionText;
        RelativeLayout containerLayout;
        ImageView tanitim;
        ImageView onizleme;
    }
}
