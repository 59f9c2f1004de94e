package com.melmemex.emoji.photo.editor.utils;

import android.content.Context;

/**
 * Shared editor sizes: the photo frame's, as EditActivity last measured it. Clip arts are sized
 * and placed from it.
 */
public class Utils {
    private static Utils instance;
    public int[] frameSize;

    /**
     * There is one shared instance, and every call replaces frameSize, so the last caller's array
     * wins. The array is stored, not copied.
     */
    public static Utils getInstance(Context context, int[] mainLayoutSize, int[] frameSize) {
        if (instance == null) {
            instance = new Utils();
        }
        instance.frameSize = frameSize;
        return instance;
    }
}
