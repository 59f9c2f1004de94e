package com.melmemex.emoji.photo.editor;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.melmemex.emoji.photo.editor.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

import static com.melmemex.emoji.photo.editor.TestData.editor;
import static com.melmemex.emoji.photo.editor.TestData.idle;
import static com.melmemex.emoji.photo.editor.TestData.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private static File[] saved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emoji Photo Editor");
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void doneThenYesWritesTheFramedPhotoWithItsEmojiToTheGallery() throws Exception {
        EditActivity activity = editor();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditActivityTest.grid(activity).performItemClick(null, 1, 0);
        idle();
        activity.findViewById(R.id.iv_done).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved().length);

        activity.findViewById(R.id.iv_done).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saved().length);
        byte[] jpeg = Files.readAllBytes(saved()[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View frame = activity.findViewById(R.id.resize_layout);
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
        int centre = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 150);
        assertEquals(saved()[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    @Test
    public void aDeniedPermissionSavesNothing() {
        EditActivity activity = editor();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_done).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, saved().length);
    }

    @Test
    public void backHidesTheGridThenAsksToDiscard() {
        EditActivity activity = editor();
        View pager = activity.findViewById(R.id.viewpager);
        activity.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_back).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
