/*
 * Two empty hooks a caller overrides to hear confirm or cancel.
 */
package com.alvevel.business.widget.style;

/**
 * The answer to a dialog; override what you need.
 */
public class DialogCallback {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
