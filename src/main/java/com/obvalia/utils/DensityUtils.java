/*
 * Stateless helpers read screen size, orientation, cutouts and locale from the current Resources
 * or Activity, so results follow the configuration at call time; getWindowHeight falls back on
 * getScreenHeight, and isLandscapeAllowed builds on isPad.
 */
package com.obvalia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Screen density and size helpers.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
        // plus 0.5 is 26.75, giving 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A large screen (tablets and TVs): screen size class large or xlarge.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, whose values rise from small to xlarge, so one
        // comparison covers both large and xlarge.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the activity's visible window area, or the screen height without one.
     */
    public static int getWindowHeight(Context context) {
        // Only an Activity with a window has a decor view to measure; other contexts go straight
        // to the screen height.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // An empty frame falls through to the full screen height.
            if (frame.height() > 0) {
                return frame.height();
            }
        }
        return getScreenHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Pads, TVs and activities declared landscape may turn to landscape.
     */
    public static boolean isLandscapeAllowed(Activity activity) {
        int declared = activity.getRequestedOrientation();
        // Only the two fixed landscape values count; on a phone, sensor or user orientations
        // return false.
        return isPad(activity) || declared == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || declared == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A display cutout at the top of the window.
     */
    public static boolean hasNotch(Context context) {
        // Cutout insets exist only from API 28, and only an Activity has a window to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        android.view.WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null while the decor view is not attached, which reads as no notch.
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isChineseLanguage() {
        // Only the language code is checked, so every Chinese region variant matches.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * Opens the app store page of the package; false when no store can show it.
     */
    public static boolean openMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starts the store in a new task rather than on top of this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
