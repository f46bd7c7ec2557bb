/*
 * Returns a file uri for a cached video and the url itself otherwise, asking VideoCache to fetch
 * any copy that is missing.
 */
package cn.cydevex.player;

import android.net.Uri;

import java.io.File;

/**
 * Where the player reads a video from: the local copy once VideoCache has it, else the network,
 * starting the copy.
 */
public class PlayerProxy {
    public static String getProxyUrl(String url) {
        // Null and non-http values such as local paths pass through untouched; the prefix check
        // also accepts https.
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File file = VideoCache.file(url);
        if (file != null && file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        // The first play streams from the network while the copy downloads; a call made after the
        // copy is complete gets the file.
        VideoCache.fetch(url);
        return url;
    }
}
