/*
 * A message alert drawn as an overlay view inside the layout instead of in a dialog window. It
 * must be inflated from a layout that has alertDlgFrame, textMessage, bnConfirm and bnCancel,
 * which onFinishInflate looks up and wires. Confirm, cancel, or a touch outside the frame removes
 * the view from its parent first, then reports a ClickResult to the single listener.
 */
package cn.obvalia.talk.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvevel.reading.tv.R;

public class NoTitleAlert extends FrameLayout implements View.OnClickListener {
    /**
     * kConfirm and kCancel come from the two buttons, and kClose from a touch outside dialogFrame.
     */
    public enum ClickResult {
        kConfirm,
        kClose,
        kCancel,
    }

    public interface OnResultListener {
        void onResult(ClickResult result);
    }

    private OnResultListener listener;
    /**
     * When false, touches outside the frame are still consumed but do nothing.
     */
    private boolean cancelOnTouchOutside = true;
    private View dialogFrame;
    private TextView messageView;


    private void setText(String message) {
        messageView.setText(message);
    }

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTitleAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.bnConfirm == id) {
            // The alert is removed before the listener runs, so a listener that shows another
            // alert finds this one already gone.
            dismiss();
            OnResultListener listener = this.listener;
            if (listener != null) {
                listener.onResult(ClickResult.kConfirm);
            }
        } else if (R.id.bnCancel == id) {
            dismiss();
            OnResultListener listener = this.listener;
            if (listener != null) {
                listener.onResult(ClickResult.kCancel);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dialogFrame = findViewById(R.id.alertDlgFrame);
        messageView = findViewById(R.id.textMessage);

        // If the inflated layout lacks either button id, findViewById returns null and this line
        // throws.
        findViewById(R.id.bnConfirm).setOnClickListener(this);
        findViewById(R.id.bnCancel).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first contact (ACTION_DOWN) is tested, so a drag that starts inside the frame
        // never closes the alert.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            Rect rect = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            dialogFrame.getGlobalVisibleRect(rect);
            // A down event whose raw position falls outside the frame's visible rectangle counts
            // as a touch outside.
            if (!rect.contains(x, y)) {
                if (cancelOnTouchOutside) {
                    dismiss();
                    OnResultListener listener = this.listener;
                    if (listener != null) {
                        listener.onResult(ClickResult.kClose);
                    }
                }
            }
        }
        // Consumes every touch that reaches this view, so views beneath the overlay do not get it.
        return true;
    }

    private void dismiss() {
        // The view is removed only while VISIBLE. A hidden alert stays attached, but onClick and
        // onTouchEvent still notify the listener.
        if (VISIBLE == getVisibility()) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.removeView(this);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnNoTitleAlert(OnResultListener listener) {
        this.listener = listener;
    }

}
