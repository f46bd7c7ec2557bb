/*
 * Stateless singleton that puts a model and a listener into a BaseDialog, shows it, and registers
 * it with PageWidgetManager under the activity's class name.
 */
package com.alvevel.business.widget.style;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows BaseDialogs and keeps each one with its page, so the page's end closes it.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void show(BaseDialog dialog, FragmentActivity activity, DialogBaseModel model, DialogListener listener) {
        dialog.mDialogBaseMode = model;
        dialog.mDlgListener = listener;
        // The dialog's class name is the fragment tag; release later finds the dialog by the
        // activity's class name.
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        PageWidgetManager.getInstance().add(activity.getClass().getName(), dialog);
    }
}
