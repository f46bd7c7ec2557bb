/*
 * A busy overlay on a translucent black backdrop, at most one per activity: show checks for an
 * existing one before attaching, and dismiss removes the topmost.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;

/**
 * The busy indicator over an activity while it loads.
 */
public class XCProgressHUD extends BaseProgressDialogView {
    public XCProgressHUD(Activity activity) {
        super(activity);
        // Alpha 0x33 is 51 of 255, about 20% opaque.
        setBackgroundColor(0x33000000);
    }

    /**
     * One indicator per activity; a null activity (a detached fragment) shows nothing.
     */
    public static void show(Activity activity) {
        if (activity != null && Overlays.find(activity, XCProgressHUD.class) == null) {
            new XCProgressHUD(activity).attach(activity);
        }
    }

    public static boolean dismiss(Activity activity) {
        return Overlays.dismiss(activity, XCProgressHUD.class);
    }
}
