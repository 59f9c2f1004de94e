/*
 * A sticker laid over the photo. It inflates an image with close and scale handles, takes its size
 * and start position from the shared Utils frame size, and reports taps, double taps and close
 * clicks to a ClipArtListner. Each body touch goes first to a gesture detector, then shows the
 * selection, then goes to a MultiTouchListener that moves the view. The scale handle has its own
 * touch listener, which turns drags into scale and rotation about the view's centre.
 */
package com.melmemex.emoji.photo.editor.customview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.constants.Constants;
import com.melmemex.emoji.photo.editor.utils.JSONResponse;
import com.melmemex.emoji.photo.editor.utils.Utils;

/**
 * A sticker on the photo: its image inside a selection frame, with a close handle and a
 * scale-and-rotate handle. Dragging the body moves it (two fingers also scale and rotate it); a
 * touch shows the frame again.
 */
public class ClipArt extends RelativeLayout {
    private ImageView image;
    private ImageView btnClose;
    private ImageView btnScale;
    private ClipArtListner listner;
    private GestureDetector gestureDetector;
    /**
     * Moves the whole view; its result is what onTouchEvent returns.
     */
    private final MultiTouchListener mover = new MultiTouchListener();
    /**
     * Captured on the handle's ACTION_DOWN. Each move is computed from these values rather than
     * from the previous move, so errors do not pile up.
     */
    private float startDistance, startAngle, startScale, startRotation;

    public interface ClipArtListner {
        void onEditClicked(String path, View v);

        void onDoubleTapped(View v);

        void onClosed(View v);

        void onSingleTaped(View v);
    }

    /**
     * Takes a third of the frame's shorter side and starts in the frame's centre.
     */
    public ClipArt(Context context, Utils utils) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.clipart, this, true);
        image = (ImageView) findViewById(R.id.clipart_image);
        btnClose = (ImageView) findViewById(R.id.clipart_close);
        btnScale = (ImageView) findViewById(R.id.clipart_scale);
        // Utils.frameSize must already be set. e.g. a 900×600 frame gives a 200-pixel square
        // placed at left 350 and top 200.
        int size = Math.min(utils.frameSize[0], utils.frameSize[1]) / 3;
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (utils.frameSize[0] - size) / 2;
        params.topMargin = (utils.frameSize[1] - size) / 2;
        setLayoutParams(params);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    // Only reports the close; removing the view is left to the listener.
                    listner.onClosed(ClipArt.this);
                }
            }
        });
        // Returning true keeps the handle's drag from reaching the body's move handling.
        btnScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleAndRotate(event);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listner != null) {
                    listner.onSingleTaped(ClipArt.this);
                }
                // A confirmed single tap also fires the view's ordinary click listener.
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listner != null) {
                    listner.onDoubleTapped(ClipArt.this);
                }
                return true;
            }
        });
    }

    public void setClipArtEntity(JSONResponse.ClipArtEntity clipArtEntity) {
        // Loads on the calling thread, with the memory-cached adapter options.
        image.setImageBitmap(ImageLoader.getInstance().loadImageSync(clipArtEntity.getPath(), Constants.optionsadapter));
    }

    public void setOnClipArtListner(ClipArtListner listner) {
        this.listner = listner;
    }

    /**
     * Hides the frame and both handles.
     */
    public void disableAll() {
        setSelection(false);
    }

    private void setSelection(boolean selected) {
        // 0 removes the frame drawable from the image.
        image.setBackgroundResource(selected ? R.drawable.clipart_frame : 0);
        btnClose.setVisibility(selected ? VISIBLE : GONE);
        btnScale.setVisibility(selected ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the detector, which needs the whole stream to tell single taps
        // from double taps; its return value is ignored.
        gestureDetector.onTouchEvent(event);
        // Any touch down selects the view; nothing here deselects it, so callers use disableAll
        // for that.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setSelection(true);
        }
        return mover.onTouch(this, event);
    }

    /* Scales by the handle's distance from the centre and rotates by its angle around it. */
    private void scaleAndRotate(MotionEvent event) {
        // The parent's screen origin turns raw screen coordinates into parent coordinates, the
        // space where getX and getY are measured.
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // e.g. a view at x 100 with width 200 has its centre at 200; a finger at parent x 300,
        // level with the centre, gives a distance of 100 and an angle of 0.
        float dx = event.getRawX() - parent[0] - (getX() + getWidth() / 2f);
        float dy = event.getRawY() - parent[1] - (getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDistance = distance;
                startAngle = angle;
                startScale = getScaleX();
                startRotation = getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Skips scaling when the down landed exactly on the centre, which would divide by
                // zero; rotation still applies. e.g. going from 100 to 150 pixels away turns scale
                // 1 into 1.5, and going from 0 to 90 degrees adds 90 to the rotation. A 360 jump
                // across ±180 changes nothing visible.
                if (startDistance > 0) {
                    setScaleX(startScale * distance / startDistance);
                    setScaleY(startScale * distance / startDistance);
                }
                setRotation(startRotation + angle - startAngle);
                break;
            default:
                break;
        }
    }
}
