package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Locks each gesture to one direction once it passes the paging touch slop. Horizontal drags go to
 * dispatchTouchEventSupper; vertical ones go through the normal PtrFrameLayout dispatch.
 */
public class DisableHorizontalMovePtrFrameLayout extends PtrFrameLayout {
    private boolean enabled;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean directionLocked;
    private boolean intercepting;

    public DisableHorizontalMovePtrFrameLayout(Context context) {
        super(context);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return super.dispatchTouchEvent(event);
        } else {
            int action = event.getAction();
            float y;
            float xDiff;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.downY = event.getY();
                    this.downX = event.getX();
                    this.intercepting = false;
                    this.directionLocked = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.intercepting = false;
                    this.directionLocked = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Until the direction locks, every MOVE goes to dispatchTouchEventSupper. Equal deltas, including no
                    // movement, leave it undecided. Horizontal must pass the slop and exceed the
                    // vertical delta; vertical only has to pass the slop. With slop 16, dx 20 and
                    // dy 10 lock horizontal.
                    if (!this.directionLocked) {
                        this.intercepting = true;
                        y = event.getY();
                        xDiff = Math.abs(event.getX() - this.downX);
                        float yDiff = Math.abs(y - this.downY);
                        if (xDiff == yDiff) {
                            break;
                        }

                        if (this.touchSlop < xDiff && yDiff < xDiff) {
                            this.intercepting = true;
                            this.directionLocked = true;
                        } else if (this.touchSlop < yDiff) {
                            this.intercepting = false;
                            this.directionLocked = true;
                        }
                    }
            }

            if (this.intercepting) {
                return this.dispatchTouchEventSupper(event);
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
    }

    /**
     * touchSlop is read only when enabling and stays 0 before that. While disabled the dispatch
     * above ignores it.
     */
    public void disableWhenHorizontalMove(boolean enable) {
        super.disableWhenHorizontalMove(enable);
        this.enabled = enable;
        if (enable) {
            ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
            this.touchSlop = configuration.getScaledPagingTouchSlop();
        }

    }
}
