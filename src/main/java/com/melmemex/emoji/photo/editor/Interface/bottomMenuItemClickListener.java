/*
 * Callback reporting a clicked menu item view together with its list position.
 */
package com.melmemex.emoji.photo.editor.Interface;

import android.view.View;

public interface bottomMenuItemClickListener {
    void onItemClick(View v, int position);
}
