// ExoPlayer 2.9 stand-in (not on Maven Central): the two helpers the app calls.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {
    private Util() {
    }

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/2.9.6", "?" for an unknown version. */
    public static String getUserAgent(Context context, String applicationName) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // unknown version
        }
        // A null versionName becomes "?" here, whereas ExoPlayer would print "null", and the
        // library version is fixed text rather than ExoPlayer's own version constant.
        return applicationName + "/" + (version == null ? "?" : version) + " (Linux;Android "
                + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }

    /** By the path's ending: .mpd DASH, .m3u8 HLS, .ism/.isml (optionally /manifest) SS, else other. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
