/*
 * Keeps its own stack of ActivityControllers, with the front at the head, as the test's view of
 * the back stack. start pauses and stops the current front before pushing a fully set-up
 * controller. settle advances the main looper in 50 ms steps, with a 10 ms real sleep in each so
 * network threads can deliver. follow then starts what the app launched and unwinds finished
 * activities. top, focus and press act on a showing dialog before the front activity. until is the
 * polling wrapper the tests build on.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import apiserver.ApiServer;

import com.alvevel.tv.utils.PrivacyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its host would: points it at the API server stand-in, starts activities, follows
 * the activities they start and finish, sends remote keys through the top window's input queue and
 * runs the main looper's clock while background work (network) goes on.
 */
public class AppDriver {
    /**
     * Pushed and popped at the head, so peek is always the front activity's controller.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public AppDriver() {
        enableClicks();
    }

    /**
     * ButterKnife turns clicks off until its re-enable runs on the main looper; one that an earlier
     * test left queued is gone with that test's looper, so clicks are turned on again here.
     */
    public static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Points the app at the API server stand-in (its override-host setting). */
    public static Context pointAtServer() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the override host is stored before the app first reads
        // it.
        app.getSharedPreferences("host_manager", Context.MODE_PRIVATE).edit()
                .putString("override_host", ApiServer.shared()).commit();
        return app;
    }

    /** Gives the privacy consent the way the consent dialog's Agree does (networking turns on). */
    public static void agreePrivacy() {
        // A built but not set-up activity serves only as the context the consent call takes.
        PrivacyManager.agreePrivacy(Robolectric.buildActivity(Activity.class).get());
        // Listeners already waiting for consent are told, as after the dialog's Agree.
        PrivacyManager.notifyListeners();
    }

    /** The launcher's intent, as the TV's home screen starts the app. */
    public static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        // Falls back to the ordinary launcher intent when the package has no leanback one.
        return launch != null ? launch : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public AppDriver start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The old front loses window focus before it pauses, in the order a real device
                // uses.
                stack.peek().windowFocusChanged(false).pause().stop();
            }
            // The new activity is given window focus so that key events and requestFocus reach its
            // views.
            stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    public AppDriver start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The root view of the top window: a showing dialog's, else the front activity's. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : front().getWindow().getDecorView();
    }

    public View focus() {
        return top().findFocus();
    }

    /** Sends a key (down and up) through the top window's input queue, then settles. */
    public AppDriver press(int keyCode) {
        View root = top();
        // A newly shown dialog may not have window focus yet; idling lets the focus change run
        // before the keys go in.
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return settle(300);
    }

    /** Runs the main looper's clock for the given time, with real pauses for background work. */
    public AppDriver settle(long millis) {
        // Each 50 ms of clock costs 10 ms of real time; 1000 ms is 20 steps and about 200 ms of
        // sleep.
        for (long t = 0; t < millis; t += 50) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        return this;
    }

    /** Settles until the condition holds (20 s of clock at most). */
    public AppDriver until(BooleanSupplier done) {
        // 400 steps of 50 ms give the 20 s limit. The condition is checked before each step, so
        // one already true costs no clock.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            settle(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("condition not reached; front: " + front());
        }
        return this;
    }

    /** Starts the activities the app started, and drops the finished ones. */
    private void follow() {
        Intent next;
        // Intents without a component (implicit ones) are drained but not started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        // An activity that finished under the one it started (a splash) is destroyed too.
        for (ActivityController<? extends Activity> below : stack) {
            // The front itself is skipped; its finish is handled by the popping loop below.
            if (below != stack.peek() && below.get().isFinishing() && !below.get().isDestroyed()) {
                below.destroy();
            }
        }
        // Destroyed activities below the front leave the stack so they are never resumed.
        stack.removeIf(below -> below != stack.peek() && below.get().isDestroyed());
        // Finishing fronts are popped one at a time, and each newly uncovered activity is
        // restarted and resumed. This handles back from the web view returning to home, or several
        // finishes in a row.
        while (!stack.isEmpty() && front().isFinishing()) {
            stack.pop().windowFocusChanged(false).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume().windowFocusChanged(true);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
