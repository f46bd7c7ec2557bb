/*
 * A full-screen FrameLayout with a centred spinner and a tip line. attach adds it to the
 * activity's content root. isShowing and dismiss rest on whether it currently has a parent, so one
 * instance can be attached again after it is dismissed.
 */
package cn.cydevex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress indicator with an optional tip, shown over an activity's content; it takes the
 * touches meant for the screen below while it shows.
 */
public class BaseProgressDialogView extends FrameLayout {
    protected final TextView tipView;

    public BaseProgressDialogView(Context context) {
        super(context);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        box.addView(tipView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTip(String tip) {
        tipView.setText(tip);
        // A null or empty tip hides the line again, so the spinner stays centred on its own.
        tipView.setVisibility(tip == null || tip.isEmpty() ? GONE : VISIBLE);
    }

    public void attach(Activity activity) {
        // The parent check keeps a second attach from adding a view that already has a parent,
        // which addView would reject with an exception.
        if (!isShowing()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
