package app.log;

import android.content.Context;
import android.util.Log;

/**
 * The app's tracking log. Its upload service (at the log server URL) is outside this project, so
 * started, it writes its settings to the app log.
 */
public final class TkLogger {
    private static String serverUrl;
    private static boolean debug;
    private static boolean realtime = true;

    private TkLogger() {
    }

    public static void init(Context context, String url) {
        serverUrl = url;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setRealtime(boolean on) {
        realtime = on;
    }

    public static void start() {
        Log.i("TkLogger", "started: " + serverUrl + " debug=" + debug + " realtime=" + realtime);
    }
}
