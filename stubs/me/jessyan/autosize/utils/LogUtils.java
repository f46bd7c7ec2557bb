// AndroidAutoSize stand-in (me.jessyan.autosize, not on Maven Central): debug log, tag AndroidAutoSize.
package me.jessyan.autosize.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String message) {
        // This always logs, while AndroidAutoSize logs only once logging is turned on.
        Log.d("AndroidAutoSize", message);
    }
}
