/*
 * A message alert with confirm and cancel buttons, shown by adding it to the activity's decor view
 * and closed by removing it again. show keeps at most one alert there by first removing any view
 * with the alert id, then inflates a new one and stores its text and listener. The listener gets
 * kConfirm or kCancel from the buttons, each after the alert is removed. It gets kClose from a
 * touch outside the dialog frame or from dismissIfShowing.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.RecyclerResIds;
import com.alvevel.reading.tv.R;

public class NoTitleAlert extends FrameLayout implements View.OnClickListener{

    /**
     * kConfirm and kCancel come from the two buttons; kClose comes from a touch outside the frame
     * or from dismissIfShowing.
     */
    public enum AlertAction {kConfirm,kClose, kCancel};
    public interface AlertListener {
        void onResult(AlertAction action);
    }

    private TextView messageTextView;
    private View dlgFrame;
    private AlertListener listener;
    /**
     * Defaults to true; when false, touches outside the frame are still consumed but do nothing.
     */
    private boolean closeOnTouchOutside = true;

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    private void dismiss() {
        // Only a visible alert is removed; an invisible or gone alert stays attached.
        if (getVisibility() == View.VISIBLE) {
            ViewGroup parent = (ViewGroup)getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    public static boolean dismissIfShowing(Activity activity) {
        // Finds the alert by the viewNoTitleAlert id, as show does when it removes an old alert,
        // so both rely on the inflated alert carrying that id.
        NoTitleAlert dlg =
                ((FrameLayout)activity.getWindow().getDecorView()).findViewById(RecyclerResIds.viewNoTitleAlert);
        if (dlg != null) {
            dlg.dismiss();
            if (dlg.listener != null) {
                dlg.listener.onResult(AlertAction.kClose);
            }
            // Returns true whenever an alert was found, even if dismiss left it attached because
            // it was not visible.
            return true;
        }
        return false;
    }

    /**
     * Shows the message over the activity's window, replacing an alert already showing there.
     */
    public static NoTitleAlert show(Activity activity, String text, AlertListener listener) {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View old = decor.findViewById(RecyclerResIds.viewNoTitleAlert);
        // The old alert is removed without any listener call, unlike in dismissIfShowing.
        if (old != null) {
            decor.removeView(old);
        }
        // onFinishInflate runs during this inflate, so messageTextView is ready before setText.
        // Passing decor with attachToRoot false gives the alert layout params without attaching
        // it; addView below attaches it.
        NoTitleAlert alert = (NoTitleAlert) LayoutInflater.from(activity).inflate(R.layout.no_title_alert, decor, false);
        alert.setText(text);
        alert.setOnNoTitleAlert(listener);
        decor.addView(alert);
        return alert;
    }

    private void setOnNoTitleAlert(AlertListener listener) {
        this.listener = listener;
    }

    private void setText(String text) {
        messageTextView.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // dismiss runs before the callback, so the listener sees the alert already removed. Any
        // other id is ignored.
        if (RecyclerResIds.bnConfirm == id) {
            dismiss();
            if (null != listener) {
                listener.onResult(AlertAction.kConfirm);
            }
        } else if (RecyclerResIds.bnCancel == id) {
            dismiss();
            if (null != listener) {
                listener.onResult(AlertAction.kCancel);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run once inflation is done. bnConfirm and bnCancel must be in the layout,
        // because their listeners are set with no null check.
        dlgFrame = findViewById(RecyclerResIds.alertDlgFrame);
        messageTextView = findViewById(RecyclerResIds.textMessage);

        findViewById(RecyclerResIds.bnConfirm).setOnClickListener(this);
        findViewById(RecyclerResIds.bnCancel).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_DOWN is checked. Raw coordinates are screen positions, which matches the
            // global visible rect of the dialog frame.
            case MotionEvent.ACTION_DOWN:
                Rect frame = new Rect();
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                dlgFrame.getGlobalVisibleRect(frame);
                if (!frame.contains(x, y)) {
                    if (closeOnTouchOutside) {
                        dismiss();
                        if (null != listener) {
                            listener.onResult(AlertAction.kClose);
                        }
                    }
                }
                break;
        }
        // Returns true for every event, so touches never reach views beneath the alert, inside or
        // outside the frame.
        return true;
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates nothing itself, so the alert's child views exist only when it is built from the
     * no_title_alert layout.
     */
    public NoTitleAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
