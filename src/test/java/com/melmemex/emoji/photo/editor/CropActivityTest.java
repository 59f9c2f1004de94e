/*
 * Robolectric tests of the pick-and-crop flow: the launcher's picker round trip, the crop screen's
 * layout, ratio menu and save, and its close button. cropScreen writes a 600×300 PNG into the
 * cache directory, starts CropActivity with that path as the "imageuri" extra, then runs queued
 * work with idle before any check.
 */
package com.melmemex.emoji.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melmemex.emoji.photo.editor.activity.BaseActivity;
import com.melmemex.emoji.photo.editor.activity.CropActivity;
import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.melmemex.emoji.photo.editor.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void launcherButtonOpensThePickerWhoseAnswerStartsTheCropScreen() {
        // setup takes the activity through create, start and resume, so the button can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());

        // After a cancelled result nothing new may start; the picker intent was already taken from
        // the queue above.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The URI string must arrive unchanged in the crop intent's extra.
        String picked = "content://media/external/images/media/7";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getStringExtra("imageuri"));
    }

    private static CropActivity cropScreen() throws Exception {
        // The image is written to disk and passed by path, because the crop screen reads its image
        // from the extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            TestData.photo(600, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("imageuri", file.getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Runs queued work so the screen has loaded and been measured before the checks.
        idle();
        return activity;
    }

    @Test
    public void cropsAtTheChosenRatioAndHandsTheImageToTheEditor() throws Exception {
        CropActivity activity = cropScreen();
        View main = activity.findViewById(R.id.main_layout);
        View cropper = activity.findViewById(R.id.rl_cropresize);
        // A 600×300 photo is 2:1, so the cropper fills the width and is half as tall.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
        assertEquals(main.getWidth(), cropper.getWidth());
        assertEquals(main.getWidth() / 2, cropper.getHeight());

        RecyclerView menu = activity.findViewById(R.id.BottomMenuRecycleView);
        // Twelve entries, one per MenuLoad crop choice.
        assertEquals(12, menu.getAdapter().getItemCount());
        // Child 1 is the 1:1 entry; its background must change to the black_02 colour once it is
        // chosen.
        menu.getChildAt(1).performClick();
        idle();
        View square = menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_bg);
        assertEquals(ContextCompat.getColor(activity, R.color.black_02), ((ColorDrawable) square.getBackground()).getColor());

        activity.findViewById(R.id.saveBtn).performClick();
        // The bitmap is handed over through BaseActivity's static field, not the intent, and the
        // 1:1 choice makes it square.
        Bitmap cropped = BaseActivity.getFinalCropedImage();
        assertEquals(cropped.getWidth(), cropped.getHeight());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The crop screen finishes once the editor is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeLeaves() throws Exception {
        CropActivity activity = cropScreen();
        // Close finishes the screen without starting the editor.
        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
