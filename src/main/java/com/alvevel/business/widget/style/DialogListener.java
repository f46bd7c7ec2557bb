/*
 * Every hook is a no-op by default, so a subclass overrides only what it needs.
 */
package com.alvevel.business.widget.style;

/**
 * What happens to a BaseDialog; override what you need. A close click counts as cancel, a content
 * click as confirm.
 */
public class DialogListener {
    public void onShow(BaseDialog dialog) {
    }

    public void onDismiss(BaseDialog dialog) {
    }

    public void onHide(BaseDialog dialog) {
    }

    public void onCancel() {
    }

    public void onConfirm() {
    }

    /**
     * An override that skips super no longer reaches onCancel; onContentClick and onConfirm work
     * the same way.
     */
    public void onCloseClick(BaseDialog dialog) {
        onCancel();
    }

    public void onContentClick(BaseDialog dialog) {
        onConfirm();
    }
}
