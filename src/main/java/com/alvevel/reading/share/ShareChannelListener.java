/*
 * Handles a channel choice from the report share panel. Platform type 8 logs a share event and
 * requests share info for the read_report scene, with the reply going to ShareReportCallback.
 * Every other type is shared straight to that channel.
 */
package com.alvevel.reading.share;

import com.alvevel.business.share.ClassShareRequests;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.card.ShareTracker;

class ShareChannelListener implements ShareDlg.OnShareItemListener {

    final ShareImageLoader loader;

    ShareChannelListener(ShareImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemSelected(int platformType, boolean isShareFriend) {
        if (8 == platformType) {
            ShareTracker.trackAllShareShow("read_report");
            ClassShareRequests.requestShareInfo(new ShareReportCallback(this),
                    loader.helper.buildReadReportJson(), "network");
        } else {
            loader.helper.shareHelper.shareToChannel(platformType, isShareFriend);
        }
    }
}
