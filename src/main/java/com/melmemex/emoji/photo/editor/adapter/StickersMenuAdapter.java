/*
 * Adapts a strip of sticker thumbnails for a RecyclerView: each row shows an image loaded from the
 * sticker asset folder by the name at that index. One selected row gets a distinct background. pos
 * starts at -1, meaning none selected. A tap reports the row to the listener, then moves pos and
 * rebinds all rows, and setSel does the same from code.
 */
package com.melmemex.emoji.photo.editor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melmemex.emoji.photo.editor.Interface.stickersMenuItemClickListener;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.constants.Constants;

import java.util.List;

public class StickersMenuAdapter extends RecyclerView.Adapter<StickersMenuAdapter.GroceryViewHolder> {
    int pos;
    Context context;
    stickersMenuItemClickListener listener;
    DisplayImageOptions options;
    private List<String> BottomMenuList;

    private ImageLoader imageLoader;

    public StickersMenuAdapter(Context context, List<String> BottomMenuList, stickersMenuItemClickListener listener) {
        this.pos = -1;
        this.options = Constants.optionsadapter;

        this.BottomMenuList = BottomMenuList;
        this.context = context;
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton with default settings, which displayImage needs
        // before it can load anything.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public GroceryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_stickers, parent, false);
        final GroceryViewHolder mViewHolder = new GroceryViewHolder(mView);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before pos changes, so during the callback the previous row is
                // still marked.
                listener.onItemClick(view, mViewHolder.getPosition());
                pos = mViewHolder.getPosition();
                // A full rebind is needed so the previously selected row loses its highlight.
                notifyDataSetChanged();
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(GroceryViewHolder holder, int position) {
        imageLoader.displayImage(("assets://sticker/" + BottomMenuList.get(position)), holder.imageView, options);
        // The background is set in both cases because rows are reused: Stickers_Background for the
        // selected row, white for the rest.
        if (this.pos == position)
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.Stickers_Background));
        else
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return BottomMenuList.size();
    }

    public class GroceryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout iv_bg;

        public GroceryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            iv_bg = (RelativeLayout) view.findViewById(R.id.iv_bg);
        }
    }
}
