/*
 * Callback reporting a clicked sticker item view together with its list position.
 */
package com.melmemex.emoji.photo.editor.Interface;

import android.view.View;

public interface stickersMenuItemClickListener {
    void onItemClick(View v, int position);
}
