/*
 * Stand-in for NativeStackBlur (not served here; the original blurs in native code, which cannot
 * run on the JVM): the same call, computed in Java as a horizontal and a vertical box blur of the
 * given radius on a new copy.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    public static Bitmap process(Bitmap original, int radius) {
        // Unlike stack blur, every pixel in the window weighs the same.
        Bitmap blurred = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return blurred;
        }
        int w = blurred.getWidth();
        int h = blurred.getHeight();
        int[] pixels = new int[w * h];
        int[] pass = new int[w * h];
        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, pass, h, w, w, 1, radius);
        blurLines(pass, pixels, w, h, 1, w, radius);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /* Each output pixel is the mean of the pixels within radius along its line. */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int lineStride, int stride, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = src[base + k * stride];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                dst[base + i * stride] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
