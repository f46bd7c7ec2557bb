package com.alvevel.reading.share;

import com.alvevel.business.share.ClassShareRequestsKt;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.card.ShareTrackerKt;

class ShareChannelListener implements ShareDlg.OnShareItemListener {

    final ShareImageLoader loader;

    ShareChannelListener(ShareImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemSelected(int platformType, boolean isShareFriend) {
        // Channel 8 first requests read report share info from the server. Every other channel
        // shares at once with the content already set.
        if (8 == platformType) {
            ShareTrackerKt.trackAllShareShow("read_report");
            ClassShareRequestsKt.requestShareInfo(new ShareReportCallback(this),
                    loader.helper.buildReadReportJson(), "network");
        } else {
            loader.helper.shareHelper.shareToChannel(platformType, isShareFriend);
        }
    }
}
