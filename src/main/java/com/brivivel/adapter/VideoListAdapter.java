/*
 * Binds a list of VideoIndexItem entries to rows of the video_list_row layout, showing each title
 * and loading its thumbnail through the shared ImageLoader. getView inflates a row only when no
 * recycled view is passed in, caches the row's child views in a ViewHolder kept as the view's tag,
 * and reuses them on later calls. While a thumbnail loads, the row's progress bar is reset to zero
 * and shown, then hidden again when the load completes or fails.
 */
package com.brivivel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivivel.eyemakeuptips.R;
import com.brivivel.model.VideoIndexItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: a caller that changes this list and then calls
     * notifyDataSetChanged sees the rows follow, since getCount reads its size on each call.
     */
    ArrayList<VideoIndexItem> items;
    private DisplayImageOptions displayOptions;
    private Context context;
    private LayoutInflater inflater;

    public VideoListAdapter(Context context, DisplayImageOptions options, ArrayList<VideoIndexItem> items) {
        this.context = context;
        this.displayOptions = options;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids shift when items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        String title = items.get(position).title;
        String thumbUrl = items.get(position).thumbUrl;

        // A null convertView means no row is available for reuse, so one is inflated with
        // attachToRoot false and the ListView attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_row, parent, false);
            holder = new ViewHolder();
            assert convertView != null;
            holder.thumbnail = convertView.findViewById(R.id.img_thumb);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.progressBar = convertView.findViewById(R.id.progressBar);
            // Keeping the holder as the tag lets the else branch skip the findViewById lookups for
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.title.setText(title);
        // The holder is final so the anonymous listener can reach the row's progress bar;
        // displayOptions decides the stub and error images and the caching.
        ImageLoader.getInstance().displayImage(thumbUrl, holder.thumbnail, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView title;
        ProgressBar progressBar;
    }
}
