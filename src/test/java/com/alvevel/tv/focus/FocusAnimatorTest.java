/*
 * Checks that FocusAnimator's focus binding scales a view up to 1.12 when it gains focus and back
 * to 1 when it loses focus, and that a delayed grow is dropped when focus moves before it fires. A
 * row of two focusable views is built and only the first is bound. The main looper is driven in 16
 * ms steps, so animations and posted delays run on the simulated clock.
 */
package com.alvevel.tv.focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A focused book grows to 1.12 and shrinks back; a focus change cancels a delayed grow. */
@RunWith(RobolectricTestRunner.class)
public class FocusAnimatorTest {

    @Test
    public void focusGrowsTheViewAndAFocusChangeCancelsTheDelayedGrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        View book = focusable(activity, row);
        View other = focusable(activity, row);
        activity.setContentView(row);
        // Only book is bound, so other serves just as a place for focus to move to.
        FocusAnimator.instance.bindFocusScale(book);

        book.requestFocus();
        frames(300);
        assertEquals(1.12f, book.getScaleX(), 0.001f);
        other.requestFocus();
        frames(300);
        assertEquals(1f, book.getScaleX(), 0.001f);

        // A click's delayed grow (200 ms) is dropped when focus moves within that time.
        FocusAnimator.instance.scaleUpDelayed(book);
        frames(100);
        book.requestFocus();
        // Focus arrives and leaves within the 200 ms delay, so the grow is dropped rather than
        // applied late. After 600 ms the scale still reads 1.
        other.requestFocus();
        frames(600);
        assertEquals(1f, book.getScaleY(), 0.001f);
    }

    private static View focusable(Activity activity, LinearLayout row) {
        View view = new View(activity);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        row.addView(view, new LinearLayout.LayoutParams(100, 100));
        return view;
    }

    /**
     * Steps of 16 ms until millis is reached, so the time is rounded up to a multiple of 16. For
     * example, 300 gives 19 steps, which is 304 ms of looper clock.
     */
    private static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
