// AndroidAutoSize stand-in (me.jessyan.autosize, not on Maven Central): the display size in pixels.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** {width, height} of the default display, {0, 0} when there is no window manager. */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return new int[]{0, 0};
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }
}
