/*
 * One ImageEngine is created with the class and getInstance always returns it, so every caller
 * shares one memory cache.
 */
package app.image;

import android.graphics.Bitmap;

/**
 * Holds the app's one image engine.
 */
public final class ImageLoader {
    private static final ImageEngine ENGINE = new ImageEngine();

    private ImageLoader() {
    }

    public static ImageEngine getInstance() {
        return ENGINE;
    }

    public interface ImageLoadListener {
        void onLoadComplete(boolean isSuccess, Bitmap bitmap, String url);
    }
}
