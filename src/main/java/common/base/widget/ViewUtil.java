/*
 * Walks from a view or context to its activity, up an activity's parent chain, and to its content
 * root, and draws a window into a bitmap for screenshots.
 */
package common.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finding a view's activity and an activity's content root.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static Activity getActivity(View view) {
        // A null view gives null rather than throwing.
        return view == null ? null : getActivity(view.getContext());
    }

    /**
     * Unwraps context wrappers down to the activity; null when there is none.
     */
    public static Activity getActivity(Context context) {
        // Views may hold a wrapper (such as a themed context) around the activity, so each layer's
        // base context is checked in turn. A context that is not a wrapper ends the loop with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The content root (android.R.id.content), where overlays and dialogs are added.
     */
    public static ViewGroup getRootView(Activity activity) {
        // Returns null for a null activity, otherwise whatever view carries the content id.
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    /**
     * The top of the activity's parent chain (an embedded activity's host).
     */
    public static Activity getRootActivity(Activity activity) {
        // A null activity comes straight back as null.
        while (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Draws the activity's window into a bitmap.
     */
    public static void captureScreenshot(Activity activity, ScreenshotCallback callback) {
        View decor = activity.getWindow().getDecorView();
        // Before the first layout the decor has no size, and an empty bitmap cannot be created, so
        // the callback reports failure instead.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            callback.onFailed();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws synchronously into the new bitmap, which the callback then owns.
        decor.draw(new Canvas(bitmap));
        callback.onCaptured(bitmap);
    }

    public interface ScreenshotCallback {
        void onCaptured(Bitmap bitmap);

        void onFailed();
    }
}
