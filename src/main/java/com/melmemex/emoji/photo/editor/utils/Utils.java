package com.melmemex.emoji.photo.editor.utils;

import android.content.Context;

/**
 * Shared editor sizes: the main layout's and the photo frame's, as EditActivity last measured
 * them. Clip arts are sized and placed from the frame size.
 */
public class Utils {
    private static Utils instance;
    public int[] mainLayoutSize;
    public int[] frameSize;

    public static Utils getInstance(Context context, int[] mainLayoutSize, int[] frameSize) {
        if (instance == null) {
            instance = new Utils();
        }
        instance.mainLayoutSize = mainLayoutSize;
        instance.frameSize = frameSize;
        return instance;
    }
}
