/*
 * Holds an editable copy of a bitmap and draws it to the screen through one shared opacity paint.
 * Finger strokes are taken only in eraser mode and build up in a single path. Every onDraw paints
 * that whole path into the copy with a fully transparent DST_IN paint, which clears those pixels,
 * and then draws the copy. blurDraw replaces the copy's pixels on a background thread with a
 * blurred version of the untouched input. Because the path is never reset, the next onDraw clears
 * the stroked areas again.
 */
package com.melmemex.emoji.photo.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.commit451.nativestackblur.NativeStackBlur;

public class customViewEmojy extends View {
    /**
     * Never drawn into, so each blur starts from these pixels and blur radii from repeated calls
     * do not stack.
     */
    private Bitmap inputBitmap;
    /**
     * The working copy that is erased, blurred and drawn to screen; desCanvas is bound to it in
     * the constructor.
     */
    private Bitmap destBitmap;
    private Canvas desCanvas = new Canvas();
    private Paint desPaint = new Paint();
    private Paint opacityPaint = new Paint();
    private Path destPath = new Path();
    /**
     * Starts at -1, which matches no mode, so touches are ignored until setMode is called.
     */
    private int mode = -1;
    public final int MODE_ERASER = 1;
    public final int MODE_OPACITY = 2;
    public final int MODE_BLUR = 3;

    public customViewEmojy(Context context, Bitmap inputBitmap) {
        super(context);
        this.inputBitmap = inputBitmap;
        this.destBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.desCanvas.setBitmap(this.destBitmap);
        this.desCanvas.drawBitmap(inputBitmap, 0.0f, 0.0f, null);


        // With DST_IN, each pixel keeps the destination scaled by the source alpha; with alpha 0
        // the result is 0, so every stroked pixel becomes transparent.
        this.desPaint.setAlpha(0);
        this.desPaint.setAntiAlias(true);
        this.desPaint.setStyle(Paint.Style.STROKE);
        this.desPaint.setStrokeJoin(Paint.Join.MITER);
        // Round caps make single points and stroke ends erase as discs of the stroke width (100 px
        // until setEraserWidth changes it).
        this.desPaint.setStrokeCap(Paint.Cap.ROUND);
        this.desPaint.setStrokeWidth(100f);
        this.desPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.desPaint.setDither(true);

    }

    public void setMode(int a) {
        this.mode = a;
    }

    public void alphaDraw(int progress) {
        // This alpha is applied only when the copy is drawn to the screen, so destBitmap itself
        // never changes.
        opacityPaint.setAlpha(progress);
        invalidate();
    }

    public void blurDraw(final int progress) {
        new AsyncTask<Void, Void, Void>() {
            Bitmap bitmap;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread on inputBitmap, with progress as the radius; calls
                // started close together may finish in any order, and the last one to finish
                // decides the pixels.
                bitmap = NativeStackBlur.process(inputBitmap, progress);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Drawn with the default source-over paint, so it covers the whole copy, erased
                // areas included, until onDraw reapplies the path.
                desCanvas.drawBitmap(bitmap, 0, 0, null);
                invalidate();

            }
        }.execute();

    }

    public void setEraserWidth(int width) {
        desPaint.setStrokeWidth(width);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every branch does the same work, so the mode only changes touch handling.
        if (mode == MODE_OPACITY) {
            desCanvas.drawPath(destPath, desPaint);
            canvas.drawBitmap(destBitmap, 0, 0, opacityPaint);
        } else if (mode == MODE_BLUR) {
            desCanvas.drawPath(destPath, desPaint);
            canvas.drawBitmap(destBitmap, 0, 0, opacityPaint);
        } else {
            desCanvas.drawPath(destPath, desPaint);
            canvas.drawBitmap(destBitmap, 0, 0, opacityPaint);

        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_ERASER) {
            float eventX = event.getX();
            float eventY = event.getY();
            // DOWN starts a new subpath and MOVE extends it; any other action, such as UP, returns
            // false without a redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    destPath.moveTo(eventX, eventY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    destPath.lineTo(eventX, eventY);
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        } else return false;
    }
}
