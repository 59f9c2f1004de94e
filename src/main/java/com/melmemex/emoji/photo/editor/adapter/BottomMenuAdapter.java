/*
 * Adapts the bottom menu for a RecyclerView: each row shows an image resource and a title from a
 * BottomMenuModel, plus a background that marks the one selected row. pos holds the selected
 * index. A tap reports the row to the listener, then moves pos to that row and rebinds every row;
 * setSel moves the selection from code.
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
import android.widget.TextView;

import com.melmemex.emoji.photo.editor.Interface.bottomMenuItemClickListener;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.model.BottomMenuModel;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.GroceryViewHolder> {
    int pos;
    Context context;
    bottomMenuItemClickListener listener;
    private List<BottomMenuModel> BottomMenuList;

    public BottomMenuAdapter(Context context, List<BottomMenuModel> BottomMenuList, bottomMenuItemClickListener listener) {
        // -1 matches no row, so nothing is highlighted at first.
        this.pos = -1;
        this.BottomMenuList = BottomMenuList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public GroceryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_bottom, parent, false);
        final GroceryViewHolder mViewHolder = new GroceryViewHolder(mView);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before pos changes, so during the callback the adapter still
                // marks the previous row.
                listener.onItemClick(view, mViewHolder.getPosition());
                pos = mViewHolder.getPosition();
                // A full rebind is needed so the previously selected row goes back to white, not
                // only the tapped row.
                notifyDataSetChanged();
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(GroceryViewHolder holder, int position) {
        holder.imageView.setImageResource(BottomMenuList.get(position).getImage());
        holder.txtview.setText(BottomMenuList.get(position).getTitle());
        // With pos at 2, row 2 gets black_02 and every other row gets white; the color is set in
        // both cases because rows are reused.
        if (this.pos == position)
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.black_02));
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
        TextView txtview;
        RelativeLayout iv_bg;

        public GroceryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            txtview = (TextView) view.findViewById(R.id.iv_text);
            iv_bg = (RelativeLayout) view.findViewById(R.id.iv_bg);
        }
    }
}
