package com.melmemex.emoji.photo.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmemex.emoji.photo.editor.constants.Constants;
import com.melmemex.emoji.photo.editor.utils.AISCommon;

/**
 * Base of the editing screens: the shared image loader, the save helper, the ad consent step and
 * the cropped image handed over from CropActivity.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static so the cropped bitmap can pass from CropActivity to EditActivity outside any Intent;
     * it stays referenced until the next set call replaces it.
     */
    private static Bitmap finalCropedImage;
    public Activity context;
    public ImageLoader imageLoader;
    public DisplayImageOptions options = Constants.options;
    public AISCommon aisCommon;
    public int mTypeBanner;

    public static void setFinalCropedImage(Bitmap bitmap) {
        finalCropedImage = bitmap;
    }

    public static Bitmap getFinalCropedImage() {
        return finalCropedImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageLoader = ImageLoader.getInstance();
        // AISCommon keeps only the application context, so holding it never holds this activity.
        aisCommon = new AISCommon(this);
    }

    /**
     * The ad service's consent form and banner are not available (see the ad stand-in), so only
     * the banner type is kept.
     */
    public void checkForConsent(Context context, int typeBanner, ViewGroup bannerLayout) {
        mTypeBanner = typeBanner;
    }
}
