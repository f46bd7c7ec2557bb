/*
 * Turns pages on a timer posted to the view's own handler. The next runnable turns one page and
 * re-posts itself. schedule cancels it and posts it again whenever auto play, the interval or the
 * attach state changes. A finger on the pager sets touching, which makes ticks skip their turn
 * without stopping the timer. setScrollDuration swaps ViewPager's private scroller by reflection
 * to fix how long a turn takes.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A pager that, while auto play is on, turns to the next page every interval and from the last
 * back to the first. A touch holds it until the finger lifts.
 */
public class InfiniteLoopViewPager extends ViewPager {
    /**
     * A value of 0 or less stops the timer, since schedule then posts nothing.
     */
    private int intervalMillSeconds = 3000;
    private boolean autoPlay;
    private boolean touching;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page nothing turns, but the tick is still re-posted.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1 && !touching) {
                int item = getCurrentItem() + 1;
                // Example with 3 pages: item 1 turns to 2 with animation; from item 2 the next
                // index is 3, which wraps to 0 without animation, a jump back to the start.
                setCurrentItem(item >= count ? 0 : item, item < count);
            }
            // Re-posted even during a touch, so after the finger lifts the next turn comes at the
            // next tick, not a full interval after the lift.
            schedule();
        }
    };

    public InfiniteLoopViewPager(Context context) {
        super(context);
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntervalMillSeconds(int interval) {
        intervalMillSeconds = interval;
        schedule();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, and the new interval counts from this
        // call.
        removeCallbacks(next);
        // While the pager is detached nothing is posted; onAttachedToWindow calls schedule again.
        if (autoPlay && intervalMillSeconds > 0 && isAttachedToWindow()) {
            postDelayed(next, intervalMillSeconds);
        }
    }

    /**
     * How long one page turn takes, in ms.
     */
    public void setScrollDuration(final int duration) {
        try {
            // If a field is not found, the exception is printed and the pager keeps its own
            // scroller and duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            field.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Every scroll, including settling after a drag, uses the fixed duration
                    // instead of the one ViewPager computed.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only DOWN and MOVE set touching; UP, CANCEL and every other action clear it.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so that no tick runs on a detached pager.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
