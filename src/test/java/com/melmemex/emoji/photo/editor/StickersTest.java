/*
 * Runs two stickers through a whole life in the editor: they are added from the grid, then the
 * first is dragged, scaled and rotated with its handle, brought to the front by a tap and removed
 * with its close handle. Each step sends synthetic MotionEvents from TestData.touch straight to a
 * ClipArt or to one of its handle views. It then checks position, scale, rotation, child order and
 * handle visibility on the rl_add_sticker layer.
 */
package com.melmemex.emoji.photo.editor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.customview.ClipArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.melmemex.emoji.photo.editor.TestData.editor;
import static com.melmemex.emoji.photo.editor.TestData.idle;
import static com.melmemex.emoji.photo.editor.TestData.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Test
    public void stickersAreAddedMovedScaledRotatedRaisedAndRemoved() {
        EditActivity activity = editor();
        // Switches the editor before picking from the grid; items 0 and 1 then each add one
        // ClipArt to the sticker layer.
        activity.findViewById(R.id.iv_switch).performClick();
        idle();
        EditActivityTest.grid(activity).performItemClick(null, 0, 0);
        EditActivityTest.grid(activity).performItemClick(null, 1, 0);
        idle();
        ViewGroup layer = activity.findViewById(R.id.rl_add_sticker);
        View frame = activity.findViewById(R.id.resize_layout);
        assertEquals(2, layer.getChildCount());
        ClipArt first = (ClipArt) layer.getChildAt(0);
        ClipArt second = (ClipArt) layer.getChildAt(1);
        // Each clip art gets its own view id.
        assertNotEquals(first.getId(), second.getId());
        // A new clip art takes a third of the frame's shorter side, in the frame's centre.
        assertEquals(frame.getHeight() / 3, first.getWidth());
        assertEquals(frame.getWidth() / 2f, first.getX() + first.getWidth() / 2f, 1);
        assertEquals(frame.getHeight() / 2f, first.getY() + first.getHeight() / 2f, 1);

        // Dragging moves it.
        float x = first.getX();
        float y = first.getY();
        // A drag from (40,40) to (60,30) moves x by +20 and y by -10, the same delta as the
        // finger.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 30));
        assertEquals(x + 20, first.getX(), 0.01f);
        assertEquals(y - 10, first.getY(), 0.01f);

        // Its handle scales and rotates it: twice as far from the centre, a quarter turn on.
        View handle = first.findViewById(R.id.clipart_scale);
        int[] parent = new int[2];
        layer.getLocationOnScreen(parent);
        // The clip art's centre in screen coordinates: the layer's screen origin, plus the clip
        // art's position, plus half its size.
        float cx = parent[0] + first.getX() + first.getWidth() / 2f;
        float cy = parent[1] + first.getY() + first.getHeight() / 2f;
        // The touch starts 30 px right of the centre and moves to 60 px below it, so the distance
        // goes from 30 to 60, doubling the scale, and the angle goes from 0 to 90 degrees.
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 30, cy));
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 60));
        assertEquals(2f, first.getScaleX(), 0.01f);
        assertEquals(90f, first.getRotation(), 0.01f);

        // A tap brings it to the front and clears every selection.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 40));
        // Moves the main looper clock on by one second so that delayed work from the tap runs
        // before the order is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(first, layer.getChildAt(1));
        assertEquals(View.GONE, handle.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.clipart_close).getVisibility());

        // The close handle removes it.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
        first.findViewById(R.id.clipart_close).performClick();
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));
    }
}
