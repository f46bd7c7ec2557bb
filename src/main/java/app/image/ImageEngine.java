/*
 * Serves resource images directly and URL images through load. A memory-cache hit or an empty URL
 * is answered at once; otherwise the image is fetched and decoded on the network pool, cached, and
 * answered through a main-thread Handler. loadImage builds on load and tags the view, so only the
 * last URL asked for is shown.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.alvevel.reading.tv.R;
import com.obvalia.network.NetworkExecutor;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads the app's images: bitmaps from resources, and images from URLs (fetched on the network
 * pool, kept in a memory cache, delivered on the main thread).
 */
public class ImageEngine {
    /**
     * The limit is 8 MiB counted in bitmap bytes, since sizeOf returns getByteCount. A 1000x1000
     * ARGB_8888 bitmap at 4 bytes a pixel takes 4,000,000 bytes, so two fit and a third evicts the
     * least recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler main = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        // Empties the memory cache, so calling init again drops every cached bitmap.
        cache.evictAll();
    }

    public Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void loadDrawable(int resId, ImageView view) {
        view.setImageResource(resId);
    }

    public Bitmap getCachedBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public void loadImage(String url, ImageView view) {
        loadImage(url, view, null);
    }

    /**
     * Shows the image in the view when it arrives, unless the view was given another URL since (kept
     * under its own tag key, so the view's plain tag stays its owner's).
     */
    public void loadImage(final String url, final ImageView view, final ImageLoader.ImageLoadListener listener) {
        view.setTag(R.id.image_url, url);
        load(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String loaded) {
                // A failed load never clears or changes the view; the listener still hears about
                // it.
                if (isSuccess && TextUtils.equals((CharSequence) view.getTag(R.id.image_url), url)) {
                    view.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onLoadComplete(isSuccess, bitmap, loaded);
                }
            }
        });
    }

    public void load(final String url, final ImageLoader.ImageLoadListener listener) {
        Bitmap cached = getCachedBitmap(url);
        // Cache hits and empty URLs are answered synchronously on the caller's thread rather than
        // through main. An empty URL gets a failure unless a bitmap was cached under it.
        if (cached != null || TextUtils.isEmpty(url)) {
            deliver(listener, cached, url);
            return;
        }
        NetworkExecutor.getExecutor().submit(() -> {
            Bitmap bitmap = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                // Timeouts are in milliseconds: 15 s to connect and 15 s between reads.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception ignored) {
            }
            // Any failure (bad URL, timeout or undecodable data) leaves bitmap null. Nothing is
            // cached, and the load is reported as failed.
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            final Bitmap result = bitmap;
            main.post(() -> deliver(listener, result, url));
        });
    }

    private static void deliver(ImageLoader.ImageLoadListener listener, Bitmap bitmap, String url) {
        if (listener != null) {
            listener.onLoadComplete(bitmap != null, bitmap, url);
        }
    }
}
