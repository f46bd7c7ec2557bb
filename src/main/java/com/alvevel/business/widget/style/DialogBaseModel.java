/*
 * Plain holder of two display flags, both true by default.
 */
package com.alvevel.business.widget.style;

/**
 * What a BaseDialog shows; subclasses add their content. The flags tell whether the page wants the
 * screen behind, and the status bar, blurred.
 */
public class DialogBaseModel {
    public boolean mIsNeedBlueBack = true;
    public boolean mIsBlurredStatusBar = true;

    /**
     * Only the status-bar flag has a setter; mIsNeedBlueBack is set directly.
     */
    public void setmIsBlurredStatusBar(boolean blurredStatusBar) {
        mIsBlurredStatusBar = blurredStatusBar;
    }
}
