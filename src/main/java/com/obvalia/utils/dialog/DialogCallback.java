/*
 * One method per event in a dialog's life, from showing to each closing path.
 */
package com.obvalia.utils.dialog;

/**
 * What happens to a dialog shown for a caller (a route or a web page).
 */
public interface DialogCallback {
    void onShow();

    void onDismiss();

    void onCancel();

    void onClose();

    void onConfirm();

    void onLeftClick();
}
