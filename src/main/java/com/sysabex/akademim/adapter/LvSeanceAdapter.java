/*
 * Feeds a ListView with one row per Seance from the list passed to the constructor. Each row is
 * inflated from item_lvseance, and its five TextViews are cached in a ViewHolder kept as the row's
 * tag, so recycled rows skip findViewById. getView fills a row from the Seance at that position: a
 * running number built from the position, then four HTML-formatted string resources wrapping the
 * name, formatted start date and time, location and educator. The adapter keeps a reference to the
 * caller's list rather than a copy, so count, items and ids follow whatever that list holds when
 * the ListView asks.
 */
package com.sysabex.akademim.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.akademim.R;
import com.sysabex.akademim.models.Seance;

import java.util.List;

/**
 * Custom Adapter Class
 * Adapter class for ListView to show list of seances are belongs to
 * specified course.
 *
 * @see Seance
 */
public class LvSeanceAdapter extends BaseAdapter {

    private Context context;
    private List<Seance> seanceList;

    public LvSeanceAdapter(Context context, List<Seance> seanceList) {
        this.context = context;
        this.seanceList = seanceList;
    }

    @Override
    public int getCount() {
        return seanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return seanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the Seance's own id, not its position, so ids stay tied to the same seance
        // if the list is reordered.
        return seanceList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView text_seanceNo;
        TextView text_seanceName;
        TextView text_seanceStartDate;
        TextView text_location;
        TextView text_educator;

        /** Holder pattern implementation */
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's XML layout params apply while
            // leaving the ListView to attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lvseance, parent, false);
            text_seanceNo = (TextView) convertView.findViewById(R.id.text_seanceNo);
            text_seanceName = (TextView) convertView.findViewById(R.id.text_seanceName);
            text_seanceStartDate = (TextView) convertView.findViewById(R.id.text_seanceStartDate);
            text_location = (TextView) convertView.findViewById(R.id.text_location);
            text_educator = (TextView) convertView.findViewById(R.id.text_educator);
            // The else branch casts this tag back to ViewHolder, so every row this adapter
            // inflates must get its holder here before it can be recycled.
            convertView.setTag(new ViewHolder(text_seanceNo, text_seanceName, text_seanceStartDate, text_location, text_educator));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            text_seanceNo = viewHolder.text_seanceNo;
            text_seanceName = viewHolder.text_seanceName;
            text_seanceStartDate = viewHolder.text_seanceStartDate;
            text_location = viewHolder.text_location;
            text_educator = viewHolder.text_educator;
        }
        Seance seance = seanceList.get(position);

        // The number comes from position + 1, not from the Seance, so the first row reads 1 and
        // the numbering follows list order (position 4 shows 5).
        text_seanceNo.setText(context.getString(R.string.seanceNo, position + 1));
        // Each string resource is first formatted with the seance value and the result is then
        // parsed by Html.fromHtml, so markup in the resource is rendered as styled text rather
        // than shown literally.
        text_seanceName.setText(Html.fromHtml(context.getString(R.string.html_seanceName, seance.getName())));
        text_seanceStartDate.setText(Html.fromHtml(context.getString(R.string.html_seanceStartDate, seance.getStartDateAndTimeFormatted())));
        text_location.setText(Html.fromHtml(context.getString(R.string.html_location, seance.getLocation())));
        text_educator.setText(Html.fromHtml(context.getString(R.string.html_educator, seance.getEducator())));

        return convertView;
    }


    /**
     * Static, so it holds no reference to the adapter; it only keeps the five views found once per
     * inflated row.
     */
    private static class ViewHolder {
        TextView text_seanceNo;
        TextView text_seanceName;
        TextView text_seanceStartDate;
        TextView text_location;
        TextView text_educator;

        public ViewHolder(TextView text_seanceNo, TextView text_seanceName, TextView text_seanceStartDate, TextView text_location, TextView text_educator) {
            this.text_seanceNo = text_seanceNo;
            this.text_seanceName = text_seanceName;
            this.text_seanceStartDate = text_seanceStartDate;
            this.text_location = text_location;
            this.text_educator = text_educator;
        }
    }
}
