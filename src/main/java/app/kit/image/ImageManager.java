/*
 * Holds one shared instance. request places every image under the "image" folder of the context's
 * cache dir and builds a new ImageRequest on each call.
 */
package app.kit.image;

import android.content.Context;

import java.io.File;

/**
 * Hands out requests for images kept in a file cache (the app's cache dir), so they are there on
 * the next start (splash images).
 */
public class ImageManager {
    private static final ImageManager instance = new ImageManager();

    public static ImageManager instance() {
        return instance;
    }

    public ImageRequest request(Context context, ImageSource.Type type, String url) {
        return new ImageRequest(new File(context.getCacheDir(), "image"), url);
    }
}
