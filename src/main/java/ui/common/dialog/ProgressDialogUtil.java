/*
 * Shows, updates and dismisses a progress view over an activity. The view carries a caller-chosen
 * id, and find() looks it up in the activity with findViewById. show reuses a view already found
 * under that id and only updates its tip. Otherwise it asks the creator for a new view.
 */
package ui.common.dialog;

import android.app.Activity;
import android.view.View;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;

/**
 * Progress views over an activity, each kept under its tag id so it can be found and dismissed
 * again.
 */
public class ProgressDialogUtil {
    public interface ProgressDialogCreator {
        BaseProgressDialogView createProgressDialog(Activity activity);
    }

    public static void show(Activity activity, int tagId, ProgressDialogCreator creator, String tip) {
        BaseProgressDialogView view = find(activity, tagId);
        if (view == null) {
            view = creator.createProgressDialog(activity);
            // Setting the id is what lets a later show, isShowing or dismiss find this view again.
            view.setId(tagId);
        }
        view.setTip(tip);
        // Attaching only when it is not yet showing keeps repeated show calls from adding it
        // twice.
        if (!view.isShowing()) {
            view.attach(activity);
        }
    }

    public static boolean isShowing(Activity activity, int tagId) {
        BaseProgressDialogView view = find(activity, tagId);
        return view != null && view.isShowing();
    }

    public static void dismiss(Activity activity, int tagId) {
        BaseProgressDialogView view = find(activity, tagId);
        if (view != null) {
            view.dismiss();
        }
    }

    private static BaseProgressDialogView find(Activity activity, int tagId) {
        // A view under that id that is not a progress view counts as absent, so show would create
        // a new one.
        View view = activity.findViewById(tagId);
        return view instanceof BaseProgressDialogView ? (BaseProgressDialogView) view : null;
    }
}
