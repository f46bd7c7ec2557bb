/*
 * Holds the options for opening a chat screen: a target object, whether history is shown (on by
 * default), whether a confirmation is needed (off by default), optional share content, an open
 * Param and the index of the first fragment (0 by default). hideHistory and enableConfirm each
 * flip their flag one way only, and no method sets it back.
 */
package com.alvevel.business.model.im;

import com.alvevel.business.share.ShareContent;

import app.kit.data.Param;

public class ChatActivityOption {

    /**
     * Untyped; the caller decides what the target object is.
     */
    private Object mObject;
    private boolean showHistory = true;
    private boolean needConfirm = false;
    private ShareContent mContent = null;
    private Param openParam;
    private int mFirstFragmentIndex = 0;

    public ChatActivityOption(Object object) {
        mObject = object;
    }

    public void hideHistory() {
        showHistory = false;
    }

    public Object getObject() {
        return mObject;
    }

    public boolean isShowHistory() {
        return showHistory;
    }

    public void enableConfirm() {
        needConfirm = true;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setShareContent(ShareContent content) {
        mContent = content;
    }

    public ShareContent getShareContent() {
        return mContent;
    }

    public void setOpenParam(Param openParam) {
        this.openParam = openParam;
    }

    public Param getOpenParam() {
        return openParam;
    }

    public int getFirstFragmentIndex() {
        return mFirstFragmentIndex;
    }

    public void setFirstFragmentIndex(int firstFragmentIndex) {
        mFirstFragmentIndex = firstFragmentIndex;
    }
}
