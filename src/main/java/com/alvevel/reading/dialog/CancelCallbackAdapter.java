/*
 * Adapts a dialog's cancel event to an optional DialogCallback, calling its onCancel only when a
 * callback was supplied and otherwise doing nothing.
 */
package com.alvevel.reading.dialog;

import com.obvalia.utils.dialog.Dialog;
import com.obvalia.utils.dialog.DialogCallback;

class CancelCallbackAdapter implements Dialog.CancelListener {
    final DialogCallback callback;

    CancelCallbackAdapter(DialogRouteRegistrar registrar, DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(Dialog dialog) {
        if (null != callback) {
            callback.onCancel();
        }
    }
}
