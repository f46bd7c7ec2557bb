/*
 * Downloads videos on the shared network pool into files named by a hash of the url, and trims the
 * directory by size after each download. init sets the directory and must run before file or fetch
 * return anything. PlayerProxy calls file to look for a copy and fetch to start one. A set of urls
 * in flight keeps a url from downloading twice at once.
 */
package cn.cydevex.player;

import android.content.Context;

import com.obvalia.network.NetworkExecutor;
import com.obvalia.utils.LogUtil;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A small file cache of played videos under the app's cache dir: a video is fetched in the
 * background the first time it plays, and the oldest files go when the cache passes its limit.
 */
public class VideoCache {
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes.
     */
    private static final long MAX_BYTES = 200L * 1024 * 1024;
    private static final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getCacheDir(), "video");
    }

    /**
     * The cached file of a url, or null before init.
     */
    static File file(String url) {
        return dir == null ? null : new File(dir, StringUtil.hash(url));
    }

    static void fetch(final String url) {
        final File file = file(url);
        // add returns false when the url is already in flight, so a second play during a download
        // starts nothing.
        if (file == null || !fetching.add(url)) {
            return;
        }
        NetworkExecutor.getExecutor().submit(() -> {
            // Writing to a .tmp file and renaming it at the end means file(url) only ever shows a
            // complete download.
            File tmp = new File(file.getPath() + ".tmp");
            try {
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // For an HTTP error status getInputStream throws, which lands in the catch block
                // and leaves no file.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (tmp.renameTo(file)) {
                    trim();
                }
            } catch (Exception e) {
                LogUtil.e("video cache: " + url + " " + e.getMessage());
            } finally {
                // Removes the partial file after a failure; after a successful rename no .tmp file
                // is left, so this does nothing.
                tmp.delete();
                // Cleared in finally so a failed url can be fetched again on its next play.
                fetching.remove(url);
            }
        });
    }

    private static void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorted newest first by modification time, which the download sets; playing a file does
        // not change it, so age here means time since download.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
            // Example: files of 150, 40 and 30 MB, newest first, give running totals of 150, 190
            // and 220, so only the 30 MB file goes. The total keeps counting deleted sizes, so
            // every file after the first overflow is deleted.
            if (total > MAX_BYTES) {
                f.delete();
            }
        }
    }
}
