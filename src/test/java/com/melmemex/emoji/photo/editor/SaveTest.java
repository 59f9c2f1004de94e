/*
 * Robolectric tests for leaving the editor: saving the framed photo with its emoji to the public
 * Pictures folder, the storage permission request made through Dexter, and backing out through the
 * discard prompt. Each test starts from TestData.editor, which hands a 400 by 300 photo to a new
 * EditActivity. Buttons are pressed on the latest AlertDialog, and then the main looper is idled
 * so that the save or finish they start completes before files or activity state are checked.
 * Saved files are counted in the Emoji Photo Editor folder under Pictures.
 */
package com.melmemex.emoji.photo.editor;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.melmemex.emoji.photo.editor.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.melmemex.emoji.photo.editor.TestData.editor;
import static com.melmemex.emoji.photo.editor.TestData.idle;
import static com.melmemex.emoji.photo.editor.TestData.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * The folder may not exist before the first save; listFiles then gives null, which is counted
     * as no files.
     */
    private static File[] saved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emoji Photo Editor");
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Presses a button on the most recent dialog and runs queued work so its outcome can be seen.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void doneThenYesWritesTheFramedPhotoWithItsEmojiToTheGallery() throws Exception {
        EditActivity activity = editor();
        // Both storage permissions are granted up front, so the save goes ahead without a
        // permission request screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grid item 1 places an emoji. The photo is rgb(30,120,200), so a centre pixel with red
        // above 200 and blue below 150 can only come from the emoji.
        EditActivityTest.grid(activity).performItemClick(null, 1, 0);
        idle();
        activity.findViewById(R.id.iv_done).performClick();
        // Answering No at the confirm dialog saves nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved().length);

        activity.findViewById(R.id.iv_done).performClick();
        // Yes writes one file whose decoded size matches the resize_layout frame rather than the
        // 400 by 300 source.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saved().length);
        byte[] jpeg = Files.readAllBytes(saved()[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View frame = activity.findViewById(R.id.resize_layout);
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
        int centre = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 150);
        // The saved path is passed to the media scanner.
        assertEquals(saved()[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    /** Taps done and Yes, and answers for both permissions in the request that Dexter's screen makes. */
    private static int saveAnswering(EditActivity activity, int result) {
        activity.findViewById(R.id.iv_done).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The editor starts DexterActivity for the request; building it from the started intent
        // lets the test answer the request the way the system would.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // On a grant, the shadow application is given the permissions too, so later permission
        // checks also see them as granted.
        if (result == PERMISSION_GRANTED)
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The results array needs one entry per requested permission: two here, read and write.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        idle();
        return saved().length;
    }

    @Test
    public void aDeniedPermissionSavesNothingAndIsAskedForAgainAtTheNextSave() {
        EditActivity activity = editor();
        // A denial saves nothing.
        assertEquals(0, saveAnswering(activity, PERMISSION_DENIED));
        // After a denial Android has the app explain first; the request then goes on.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // The next save asks again and, once the permissions are granted, writes one file.
        assertEquals(1, saveAnswering(activity, PERMISSION_GRANTED));
    }

    @Test
    public void backHidesTheGridThenAsksToDiscard() {
        EditActivity activity = editor();
        View pager = activity.findViewById(R.id.viewpager);
        // The first back only hides the viewpager grid and keeps the activity open.
        activity.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(activity.isFinishing());

        // The back icon opens the discard prompt, and No keeps editing.
        activity.findViewById(R.id.iv_back).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // Back with the grid already hidden asks as well, and Yes finishes the activity.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
