/*
 * Holds no state of its own. editor passes the crop result through a static setter on BaseActivity
 * before it builds EditActivity. The tests rely on idle to run the work their views post to the
 * main looper.
 */
package com.melmemex.emoji.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melmemex.emoji.photo.editor.activity.BaseActivity;
import com.melmemex.emoji.photo.editor.activity.EditActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: a photo, touches, drawing a view and letting the UI thread run.
 */
final class TestData {
    private TestData() {
    }

    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with the single colour rgb(30,120,200), so tests can tell the photo
        // apart from anything drawn over it.
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        return bitmap;
    }

    /** EditActivity as CropActivity starts it: with the cropped image handed over. */
    static EditActivity editor() {
        // Set before the build so the activity finds the image when it is created.
        BaseActivity.setFinalCropedImage(photo(400, 300));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only tasks that are already due on the main looper; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent touch(int action, float... xy) {
        // Each x,y pair becomes one pointer; integer division drops an odd trailing value, so 3
        // values give 1 pointer.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 to count-1 in the order of the pairs.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state and flags are 0, and
        // both precisions are 1.
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
