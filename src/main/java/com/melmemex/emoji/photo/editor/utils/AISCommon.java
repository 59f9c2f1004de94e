package com.melmemex.emoji.photo.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.melmemex.emoji.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving helper: draws a view into a bitmap and writes bitmaps to the gallery. It shows no UI, so
 * it may run off the UI thread.
 */
public class AISCommon {
    private Context context;

    public AISCommon(Context context) {
        // Only the application context is kept, so a long save holds no activity.
        this.context = context.getApplicationContext();
    }

    public Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a new JPEG into Pictures/<app name> and has the media scanner add it to the media
     * store.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The result is not checked. If the folder is missing, createTempFile throws the
        // IOException caught below.
        dir.mkdirs();
        try {
            // createTempFile supplies only a unique name, IMG_ plus digits plus .jpg; nothing
            // deletes the file afterwards.
            File file = File.createTempFile("IMG_", ".jpg", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closed in finally, so a failed compress still releases the stream.
                out.close();
            }
            // Scanned only after close, so the scanner reads the finished file.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
        } catch (IOException e) {
            // Failures are only logged; the caller is not told.
            Log.e("AISCommon", "Image not saved", e);
        }
    }
}
