/*
 * Builds a fresh list of twelve crop choices in menu order. Each pairs an id from 1 to 12 with an
 * icon and a ratio title. The context argument is not kept.
 */
package com.melmemex.emoji.photo.editor.model;

import android.content.Context;

import com.melmemex.emoji.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bottom menus. The crop ids are the ones that CropActivity's switch expects.
 */
public class MenuLoad {
    public MenuLoad(Context context) {
    }

    public List<BottomMenuModel> getBottomMenuCropList() {
        List<BottomMenuModel> list = new ArrayList<>();
        // Each list position equals the id minus one. Id 1 is the crop with no fixed ratio, and
        // the other ratios appear only in the titles. The crop test taps position 1 and expects a
        // square result.
        list.add(new BottomMenuModel(1, R.drawable.ic_crop_free, "Free"));
        list.add(new BottomMenuModel(2, R.drawable.ic_crop_1_1, "1:1"));
        list.add(new BottomMenuModel(3, R.drawable.ic_crop_2_1, "2:1"));
        list.add(new BottomMenuModel(4, R.drawable.ic_crop_3_2, "3:2"));
        list.add(new BottomMenuModel(5, R.drawable.ic_crop_2_3, "2:3"));
        list.add(new BottomMenuModel(6, R.drawable.ic_crop_4_3, "4:3"));
        list.add(new BottomMenuModel(7, R.drawable.ic_crop_5_4, "5:4"));
        list.add(new BottomMenuModel(8, R.drawable.ic_crop_4_5, "4:5"));
        list.add(new BottomMenuModel(9, R.drawable.ic_crop_7_5, "7:5"));
        list.add(new BottomMenuModel(10, R.drawable.ic_crop_5_7, "5:7"));
        list.add(new BottomMenuModel(11, R.drawable.ic_crop_16_9, "16:9"));
        list.add(new BottomMenuModel(12, R.drawable.ic_crop_9_16, "9:16"));
        return list;
    }
}
