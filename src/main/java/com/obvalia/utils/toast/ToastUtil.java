/*
 * Toasts go through one main-thread Handler, so show may be called from any thread; nothing shows
 * until setEnabled(true), and the Context comes from init or else AppContext.
 */
package com.obvalia.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvalia.utils.AppContext;

/**
 * Short toasts from any thread, once enabled at start.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static volatile boolean enabled;

    private ToastUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void show(final String text) {
        final Context ctx = context != null ? context : AppContext.get();
        // Null or empty text is dropped, as is any call made while no Context is available.
        if (!enabled || ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The Context is captured now; the toast is made and shown later on the main thread.
        MAIN.post(() -> Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        Context ctx = context != null ? context : AppContext.get();
        if (ctx != null) {
            show(ctx.getString(resId));
        }
    }

    /**
     * Both show the same plain toast as show.
     */
    public static void showError(String text) {
        show(text);
    }

    public static void showSuccess(String text) {
        show(text);
    }
}
