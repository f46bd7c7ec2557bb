/*
 * Settings sit in fields with defaults (radius 8, no down sampling) until build reads them, and
 * build needs a source set first. The result is a new mutable ARGB_8888 bitmap; the source bitmap
 * is left unchanged.
 */
package com.alvevel.business.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: the source is scaled down by the down sampling factor, then box-blurred with
 * the radius (one horizontal and one vertical pass).
 */
public class BlurBuilder {
    public enum Mode {
        FAST_BLUR
    }

    private Mode mode = Mode.FAST_BLUR;
    private int radius = 8;
    private int downSampling = 1;
    private Bitmap source;

    public static BlurBuilder create(Context context) {
        return new BlurBuilder();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDownSampling(int downSampling) {
        // Values below 1 become 1, so build never divides by zero.
        this.downSampling = Math.max(1, downSampling);
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public Bitmap build() {
        // Example: a 100 by 60 source with down sampling 4 gives 25 by 15. A side that would round
        // down to 0 becomes 1.
        int w = Math.max(1, source.getWidth() / downSampling);
        int h = Math.max(1, source.getHeight() / downSampling);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs. Its packed ints are what
        // blur splits into alpha, red, green and blue.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The column pass runs first: each of the w lines starts at its column and steps w down
        // the rows. The next call runs along the rows.
        blur(pixels, w, h, 1, w);
        blur(pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel with its radius neighbours along one axis: lines of length len, count of
    // them, step between pixels of a line, lineStep between lines.
    private void blur(int[] pixels, int count, int len, int lineStep, int step) {
        // Each line is copied out first, so the averages read original values and not ones already
        // written back in this pass.
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of the line. With radius 8, pixel 0 averages 9
                // values and a middle pixel averages 17.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
