/*
 * Adapts a grid of round thumbnails loaded from one asset folder through Universal Image Loader,
 * and enlarges and outlines the thumbnail at index pos. Callers set the folder with setpath and
 * the file names with addList before the grid asks for counts or views. setSel moves the highlight
 * and redraws the grid.
 */
package com.melmemex.emoji.photo.editor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.constants.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FxAdapter extends BaseAdapter {
    DisplayImageOptions options;
    /**
     * Starts at 0, so the first cell is highlighted until setSel is called.
     */
    int pos;
    String path;
    int drawableId;
    private LayoutInflater inflater;
    private List<String> items;
    private ImageLoader imageLoader;
    Context context;

    public FxAdapter(Context context) {
        this.options = Constants.optionsadapter;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Reports one cell fewer than the list holds: with 10 names, 9 cells are shown and the
        // last name is left out. addList must run first, since items starts null.
        return items.size() - 1;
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
            view = inflater.inflate(R.layout.item_fx_editor, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (CircleImageView) view.findViewById(R.id.iv_back_item);
            view.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) view.getTag();

        // Loading is asynchronous; the file name is then stored as the image's tag.
        imageLoader.displayImage(("assets://" + path + "/" + items.get(position)), holder.image, options);
        holder.image.setTag(items.get(position));
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Size and border are set on every bind because views are reused: the selected cell is 58
        // dp with an accent border, and every other cell is 45 dp with a white border.
        if (pos == position) {
            params.width = EditActivity.dpToPx(58, context);
            params.height = EditActivity.dpToPx(58, context);
            holder.image.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            params.width = EditActivity.dpToPx(45, context);
            params.height = EditActivity.dpToPx(45, context);
            holder.image.setBorderColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.image.setLayoutParams(params);
        return view;
    }

    /**
     * Empties the list in place without notifying the grid.
     */
    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * Returns the live list, so a caller's changes to it show up in the adapter.
     */
    public List<String> getList() {
        return items;
    }


    public void setDrawableId(int ids) {
        this.drawableId = ids;
        notifyDataSetChanged();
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

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public CircleImageView image;
    }
}
