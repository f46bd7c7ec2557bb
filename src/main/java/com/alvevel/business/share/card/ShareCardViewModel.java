/*
 * Exposes share-list results to the UI as LiveData. requestShareList hands a callback and the
 * paging arguments to ClassShareRequests, and that callback is built around the same
 * MutableLiveData that getShareResult returns. The callback is detached in onCleared, when the
 * ViewModel ends.
 */
package com.alvevel.business.share.card;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.business.share.ClassShareListBean;
import com.alvevel.business.share.ClassShareRequests;

import org.jetbrains.annotations.NotNull;

public final class ShareCardViewModel extends ViewModel {

    private final MutableLiveData<ClassShareListBean> shareResultData;

    /**
     * Created over shareResultData in the constructor, so both fields refer to one LiveData
     * instance.
     */
    private final LiveDataShareCallback dispatcher;

    public ShareCardViewModel() {
        MutableLiveData<ClassShareListBean> liveData = new MutableLiveData<>();
        this.shareResultData = liveData;
        this.dispatcher = new LiveDataShareCallback(liveData);
    }

    @Override
    protected void onCleared() {
        this.dispatcher.detach();
        super.onCleared();
    }

    public final void requestShareList(int offset, int limit, long owner) {
        ClassShareRequests.requestShareList(this.dispatcher, offset, limit, owner);
    }

    @NotNull
    public final LiveData<ClassShareListBean> getShareResult() {
        return this.shareResultData;
    }
}
