/*
 * Adapts a dialog's confirm event to an optional DialogCallback, reporting it as onClose rather
 * than onConfirm and skipping the call when callback is null.
 */
package com.alvevel.reading.dialog;

import com.obvalia.utils.dialog.Dialog;
import com.obvalia.utils.dialog.DialogCallback;

class ConfirmCallbackAdapter implements Dialog.ConfirmListener {

    final DialogCallback callback;

    ConfirmCallbackAdapter(DialogRouteRegistrar registrar, DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        if (null != callback) {
            callback.onClose();
        }
    }
}
