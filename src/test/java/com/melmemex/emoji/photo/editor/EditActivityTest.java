/*
 * Robolectric tests of the editor screen: the photo's fit, placing and removing an emoji, the
 * emoji layer's gestures, the eraser, opacity and blur bars, swapping emoji sets for sticker sets,
 * grids kept across recreation, and touches that hide the grid. TestData.editor builds the screen.
 * grid and putEmoji reach the current page's GridView through the pager's adapter and tap items on
 * it.
 */
package com.melmemex.emoji.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melmemex.emoji.photo.editor.activity.BaseActivity;
import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.activity.fragment.emojiEraserFragment;
import com.melmemex.emoji.photo.editor.activity.fragment.stikcersFragment;
import com.melmemex.emoji.photo.editor.adapter.ViewPagerStickersAdapter;
import com.melmemex.emoji.photo.editor.adapter.stickerItemsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.melmemex.emoji.photo.editor.TestData.draw;
import static com.melmemex.emoji.photo.editor.TestData.editor;
import static com.melmemex.emoji.photo.editor.TestData.idle;
import static com.melmemex.emoji.photo.editor.TestData.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    static GridView grid(EditActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ViewPagerStickersAdapter adapter = (ViewPagerStickersAdapter) pager.getAdapter();
        // The adapter holds the fragments itself, so the current page's grid is that fragment's
        // root view.
        return (GridView) adapter.getItem(pager.getCurrentItem()).getView();
    }

    /** Taps emoji 1 of the first set and returns the emoji view on the layer. */
    private static View putEmoji(EditActivity activity) {
        // Position 1 with a null view; position 0 is the removal entry, as the next test shows.
        grid(activity).performItemClick(null, 1, 0);
        idle();
        // The placed emoji is the layer's first child.
        return ((ViewGroup) activity.findViewById(R.id.layout_emo)).getChildAt(0);
    }

    @Test
    public void showsTheCroppedPhotoFittedIntoTheFrame() {
        EditActivity activity = editor();
        View main = activity.findViewById(R.id.main_layout);
        View frame = activity.findViewById(R.id.resize_layout);
        ImageView photo = activity.findViewById(R.id.iv_gestureView);
        // The frame's height is three quarters of its width, e.g. 1080 gives 810, and the photo
        // bitmap keeps its 400-pixel width.
        assertEquals(main.getWidth(), frame.getWidth());
        assertEquals(main.getWidth() * 3 / 4, frame.getHeight());
        assertEquals(400, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void emojiGoesOnThePhotoAndTheFirstEntryRemovesIt() {
        EditActivity activity = editor();
        // Two tabs, one per emoji set.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        View layer = activity.findViewById(R.id.layout_emo);
        View tools = activity.findViewById(R.id.layout_emoji_tools);
        // The layer stays hidden until an emoji is placed.
        assertEquals(View.GONE, layer.getVisibility());

        assertTrue(putEmoji(activity) != null);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());

        // Entry 0 clears the emoji: the layer and tools hide and the emoji view is removed.
        grid(activity).performItemClick(null, 0, 0);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(0, ((ViewGroup) layer).getChildCount());
    }

    @Test
    public void emojiLayerMovesScalesAndRotatesUnderTheFingers() {
        EditActivity activity = editor();
        putEmoji(activity);
        View layer = activity.findViewById(R.id.layout_emo);
        // A one-finger drag from (10,10) to (40,30) translates the layer by (30,20).
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30f, layer.getTranslationX(), 0.01f);
        assertEquals(20f, layer.getTranslationY(), 0.01f);

        // A second pointer at (10,0) joins the first at (0,0); the masked action carries pointer
        // index 1 in its index bits.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0));
        // Pointer 1 moves to (0,20). Its distance from pointer 0 goes from 10 to 20, giving scale
        // 2, and its direction from 0 to 90 degrees, giving rotation 90.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(90f, layer.getRotation(), 0.01f);
    }

    @Test
    public void eraserErasesUnderTheStrokeWithTheBarsWidth() {
        EditActivity activity = editor();
        View emoji = putEmoji(activity);
        activity.findViewById(R.id.emoji_eraser).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_emoji_eraser).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekbar_emoji_eraser)).setProgress(20);

        // With the width bar at 20, a stroke along y 64 from x 40 to x 90 clears (64,64) and
        // (64,68), 4 pixels off the stroke, but keeps (64,90), 26 pixels off.
        emoji.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 64));
        emoji.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 64));
        Bitmap drawn = draw(emoji);
        assertEquals(0, Color.alpha(drawn.getPixel(64, 64)));
        assertEquals(0, Color.alpha(drawn.getPixel(64, 68)));
        assertEquals(255, Color.alpha(drawn.getPixel(64, 90)));
    }

    @Test
    public void opacityBarFadesTheEmoji() {
        EditActivity activity = editor();
        View emoji = putEmoji(activity);
        activity.findViewById(R.id.emoji_opacity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_emoji_opacity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_emoji_eraser).getVisibility());
        SeekBar bar = activity.findViewById(R.id.seekbar_emoji_opacity);
        // The lowest opacity leaves the emoji at about alpha 55 rather than invisible; the maximum
        // gives full alpha again.
        bar.setProgress(0);
        assertEquals(55, Color.alpha(draw(emoji).getPixel(64, 64)), 1);
        bar.setProgress(bar.getMax());
        assertEquals(255, Color.alpha(draw(emoji).getPixel(64, 64)));
    }

    @Test
    public void blurBarBlursTheEmoji() throws Exception {
        EditActivity activity = editor();
        View emoji = putEmoji(activity);
        activity.findViewById(R.id.emoji_blur).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_emoji_blur).getVisibility());
        // Row 0 at x 64 starts transparent, outside the emoji's drawing.
        assertEquals(0, Color.alpha(draw(emoji).getPixel(64, 0)));
        ((SeekBar) activity.findViewById(R.id.seekbar_emoji_blur)).setProgress(10);
        // The blurred image arrives later, so the loop polls up to 100 times at 20 ms, about two
        // seconds, until blur spreads some alpha into that edge pixel.
        for (int i = 0; i < 100 && Color.alpha(draw(emoji).getPixel(64, 0)) == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(Color.alpha(draw(emoji).getPixel(64, 0)) > 0);
    }

    @Test
    public void switchSwapsEmojiSetsForStickerSetsAndBack() {
        EditActivity activity = editor();
        ImageView button = activity.findViewById(R.id.iv_switch);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The switch shows the sticker icon while the emoji sets are up.
        assertEquals(R.drawable.ic_sticker48, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        idle();
        // Nine sticker tabs replace the two emoji tabs, and the first sticker grid holds three
        // items.
        assertEquals(9, tabs.getTabCount());
        assertEquals(R.drawable.ic_emoji48, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(((ViewPagerStickersAdapter) pager.getAdapter()).getItem(0) instanceof stikcersFragment);
        assertEquals(3, grid(activity).getCount());

        // Tab 5 asks for an interstitial; the ad stand-in has none, so the editor stays.
        tabs.getTabAt(4).select();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        button.performClick();
        idle();
        assertEquals(2, tabs.getTabCount());
        // Switching back restores emojiEraserFragment pages and a first grid of four items, so the
        // sticker set is fully replaced.
        assertTrue(((ViewPagerStickersAdapter) pager.getAdapter()).getItem(0) instanceof emojiEraserFragment);
        assertEquals(4, grid(activity).getCount());
    }

    /** Recreates the screen, as a rotation does, and lists the folders of the grids it shows. */
    private static List<String> foldersAfterRecreate(ActivityController<EditActivity> controller, Class<?> type) {
        // recreate destroys and rebuilds the activity, so fragments come back from saved state;
        // each grid adapter's path shows which folder the fragment restored.
        controller.recreate();
        idle();
        List<String> folders = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                folders.add(((stickerItemsAdapter) ((GridView) fragment.getView()).getAdapter()).getPath());
        // Sorted so that the fragment manager's order does not affect the comparison.
        Collections.sort(folders);
        return folders;
    }

    @Test
    public void recreatedGridsKeepTheirFolders() {
        // The static hand-over must be set before the editor starts, as the crop screen would set
        // it.
        BaseActivity.setFinalCropedImage(TestData.photo(400, 300));
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class).setup();
        idle();
        // After recreation each emoji grid still points at its own folder.
        assertEquals(Arrays.asList("emoji_1", "emoji_2"), foldersAfterRecreate(controller, emojiEraserFragment.class));
        controller.get().findViewById(R.id.iv_switch).performClick();
        idle();
        // Only the pages the pager keeps are restored, here the first two sticker sets.
        assertEquals(Arrays.asList("sticker_1", "sticker_2"), foldersAfterRecreate(controller, stikcersFragment.class));
    }

    @Test
    public void touchOnThePhotoOrFrameHidesTheGrid() {
        EditActivity activity = editor();
        View pager = activity.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // A touch down on the photo hides the grid, choosing a tab shows it again, and a touch on
        // the frame hides it again.
        activity.findViewById(R.id.iv_gestureView).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(View.GONE, pager.getVisibility());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        assertEquals(View.VISIBLE, pager.getVisibility());
        activity.findViewById(R.id.resize_layout).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(View.GONE, pager.getVisibility());
    }
}
