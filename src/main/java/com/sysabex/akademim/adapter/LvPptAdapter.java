package com.sysabex.akademim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.R;

/**
 * List of image URLs, one per row. It starts empty and is filled by adding strings.
 */
public class LvPptAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;

    public LvPptAdapter(Context context) {
        super(context, R.layout.item_ppt_list);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            convertView = inflater.inflate(R.layout.item_ppt_list, parent, false);
            // Creates a ViewHolder and store references to the two children views
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_progress);
            // Bind the data efficiently with the holder
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the ImageView
            // and the ProgressBar
            holder = (ViewHolder) convertView.getTag();
        }

        // Shown again on every bind, because a recycled row's bar may have been hidden by an
        // earlier load.
        holder.progressBar.setVisibility(View.VISIBLE);

        // The anonymous Callback needs a final reference; holder itself is not final.
        final ProgressBar progressView = holder.progressBar;
        // Picasso cancels any earlier request into the same ImageView, so a recycled row's old
        // load does not overwrite the new one.
        Picasso
                .with(getContext())
                .load(getItem(position))
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

}
