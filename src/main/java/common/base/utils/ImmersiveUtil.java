/*
 * Lets an activity's content draw under the status bar and then pushes chosen views back down by
 * the bar's height. makeImmersive clears the bar's colour and extends the layout beneath it.
 * applySmartPadding or applySmartMargin then offsets the views that would otherwise sit under the
 * bar. adjustStatusBar can follow to switch the bar's icons to dark.
 */
package common.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a screen draw under a transparent status bar, and moves its top views below the bar.
 */
public final class ImmersiveUtil {
    private ImmersiveUtil() {
    }

    public static void makeImmersive(Activity activity) {
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets the same when system bars show or hide. This replaces every visibility flag set
        // earlier.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons, readable over the app's light title bars.
     */
    public static void adjustStatusBar(Activity activity) {
        // The light-status-bar flag exists only from API 23, so older versions keep their light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs into the current flags, so the immersive flags from makeImmersive survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    public static void applySmartPadding(Activity activity, View view) {
        // Each call adds the height again, so applying it twice to one view doubles the offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Adds the status bar height to the view's top margin.
     */
    public static void applySmartMargin(Activity activity, View view) {
        // A view whose layout params carry no margins is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin += statusBarHeight(activity);
            // Editing topMargin in place does not relayout the view by itself.
            view.requestLayout();
        }
    }

    private static int statusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Looks up the framework's own dimen by name. An id of 0 means it was not found, and the
        // height then counts as 0 so views are not moved.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
