/*
 * Two shared Universal Image Loader option sets, both decoding to ARGB_8888 and scaled exactly to
 * the target view. They differ in EXIF handling and memory caching.
 */
package com.melmemex.emoji.photo.editor.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loading options: options for full images to edit, optionsadapter for grid thumbnails.
 */
public class Constants {
    /**
     * Honours EXIF orientation so photos show upright, and is not kept in the memory cache.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Cached in memory for images that are loaded again and again, such as grid thumbnails and
     * ClipArt images; EXIF is not read here.
     */
    public static DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
}
