/*
 * Click listener for a dialog's close button that reports the click to an optional DialogCallback
 * as onClose, and does nothing when the callback is null.
 */
package com.alvevel.reading.dialog;

import android.view.View;

import com.obvalia.utils.dialog.Dialog;
import com.obvalia.utils.dialog.DialogCallback;

class CancelClickListener implements Dialog.ClickListener {

    final DialogCallback callback;

    CancelClickListener(DialogRouteRegistrar registrar, DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (null != callback) {
            callback.onClose();
        }
    }
}
