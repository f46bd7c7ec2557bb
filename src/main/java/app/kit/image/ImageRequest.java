/*
 * Links a URL to a file inside the cache dir, named by StringUtil.hash of the URL. download fills
 * that file on the network pool, and getActualBitmap reads it back, preferring the image engine's
 * memory cache.
 */
package app.kit.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.image.ImageLoader;

import com.obvalia.network.NetworkExecutor;
import com.obvalia.utils.LogUtil;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image url and its file in the cache.
 */
public class ImageRequest {
    private final File dir;
    private final String url;

    ImageRequest(File dir, String url) {
        this.dir = dir;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String cachePath() {
        // An empty or null URL has no path, which makes isLoaded false and download a no-op.
        return TextUtils.isEmpty(url) ? null : new File(dir, StringUtil.hash(url)).getPath();
    }

    public boolean isLoaded() {
        String path = cachePath();
        return path != null && new File(path).isFile();
    }

    /**
     * Fetches the image into the cache on the network pool; a loaded one only again when forced.
     */
    public void download(Context context, final boolean force) {
        final String path = cachePath();
        if (path == null || (isLoaded() && !force)) {
            return;
        }
        NetworkExecutor.getExecutor().submit(() -> {
            // Bytes go first to a .tmp file beside the target, and only a finished file is renamed
            // into place, so isLoaded does not see a partial download.
            File tmp = new File(path + ".tmp");
            try {
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!tmp.renameTo(new File(path))) {
                    // A failed rename drops the temp file and leaves whatever was at the path
                    // before.
                    tmp.delete();
                }
            } catch (Exception e) {
                // On any failure the temp file is removed and the error is only logged; the caller
                // is not told.
                tmp.delete();
                LogUtil.e("image download failed: " + url + " " + e.getMessage());
            }
        });
    }

    /**
     * The image from the engine's memory cache, else decoded from the file; null when neither has it.
     */
    public Bitmap getActualBitmap() {
        Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
        // The file is decoded each time it is asked for, and the result is not put into the memory
        // cache.
        return bitmap != null || !isLoaded() ? bitmap : BitmapFactory.decodeFile(cachePath());
    }
}
