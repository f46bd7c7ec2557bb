/*
 * The base progress overlay on an opaque white background with a grey tip, hiding the page beneath
 * until it is dismissed.
 */
package cn.cydevex.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;

/**
 * The progress view on a white page, shown while a screen's first data loads.
 */
public class ProgressForWhite extends BaseProgressDialogView {
    public ProgressForWhite(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        tipView.setTextColor(Color.GRAY);
    }
}
