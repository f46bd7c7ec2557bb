/*
 * An empty FrameLayout overlay type; dismiss removes the topmost instance from the activity's
 * content root and returns false when none is showing.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * An overlay over the activity's content; back dismisses it.
 */
public class SDInputAlertDlg extends FrameLayout {
    public SDInputAlertDlg(Context context) {
        super(context);
    }

    public static boolean dismiss(Activity activity) {
        return Overlays.dismiss(activity, SDInputAlertDlg.class);
    }
}
