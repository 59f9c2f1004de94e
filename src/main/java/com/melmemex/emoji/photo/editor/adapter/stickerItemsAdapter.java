package com.melmemex.emoji.photo.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter extends BaseAdapter {
    DisplayImageOptions options;
    int pos;
    String path;
    private LayoutInflater inflater;
    private List<String> items;
    private ImageLoader imageLoader;
    Context context;

    public stickerItemsAdapter(Context context) {
        this.options = Constants.optionsadapter;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Shows every name; addList must have run first, because items starts null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new view is inflated and its image looked up only when none is recycled; a recycled
        // view keeps its holder in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.sticker_item, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.ivSticker);
            view.setTag(holder);

        }
        // Logs each cell's URI at error level on every bind.
        Log.e("Shape Path", "assets://" + path + "/" + items.get(position));
        ViewHolder holder = (ViewHolder) view.getTag();
        // The listener callbacks are empty, so start, failure, completion and cancel leave the
        // cell as the display options set it.
        imageLoader.displayImage(("assets://" + path + "/" + items.get(position)), holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The file name is stored as the image's tag after loading starts.
        holder.image.setTag(items.get(position));
        return view;
    }

    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * Returns the live list, whose index matches the grid cell index used to build the tapped
     * file's URI.
     */
    public List<String> getList() {
        return items;
    }


    public void addList(List<String> list) {
        // An existing non-empty list is cleared and reused; a null or empty one is replaced by a
        // new list.
        if (items != null && items.size() > 0) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();

    }

    public String getPath() {
        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }

    /**
     * Only stores the index, without refreshing the grid.
     */
    public void setSel(int pos) {
        this.pos = pos;
    }

    static class ViewHolder {
        public ImageView image;
    }
}
