/*
 * Shows search-history strings held in the ArrayAdapter's own list, each row with a title, a faded
 * delete button and a clickable row area. Clicks go back to the activity passed in, which is cast
 * to AramaActivity: tapping the row passes that row's text to setSearchText, and tapping delete
 * calls remove with the row's position. Views are reused through a ViewHolder stored as the row's
 * tag.
 */
package com.sysabex.akademim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.akademim.AramaActivity;
import com.sysabex.akademim.R;

public class LvSearchHistoryAdapter extends ArrayAdapter<String> {

	private final Activity activity;

	private final LayoutInflater mLayoutInflater;

	public LvSearchHistoryAdapter(Context ctx, Activity activity) {
		// The layout id handed to super is not what draws the rows, because getView is overridden
		// and inflates the same layout itself.
		super(ctx, R.layout.item_search_history_list);

		this.activity = activity;
		mLayoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// reuse views
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_search_history_list, parent, false);
			// configure view holder
			holder = new ViewHolder();
			holder.listItem = (LinearLayout) convertView.findViewById(R.id.linear_list_item);
			holder.imageButton = (ImageButton) convertView.findViewById(R.id.imagebutton_back);
			holder.titleText = (TextView) convertView.findViewById(R.id.text_list_item_title);
			holder.btnDelete = (ImageButton) convertView.findViewById(R.id.imagebutton_delete);
			convertView.setTag(holder);
		} else {
			// view holder pattern
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem reads from the adapter's own backing list, the one filled through ArrayAdapter's
		// add methods.
		holder.titleText.setText(getItem(position));

		// Both listeners are set again on every bind, so a recycled row acts on its current
		// position and not on the position it was first built for.
		holder.listItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AramaActivity) activity).setSearchText(getItem(position));
			}
		});

		holder.btnDelete.setAlpha((float) 0.6);

		// The cast fails with a ClassCastException when clicked if the activity given to the
		// constructor is not an AramaActivity.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AramaActivity) activity).remove(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout listItem;
		ImageButton imageButton;
		TextView titleText;
		ImageButton btnDelete;
	}

}
