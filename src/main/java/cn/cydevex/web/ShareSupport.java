/*
 * Only a nested callback interface: one call when sharing starts on a channel, and one with the
 * outcome.
 */
package cn.cydevex.web;

import app.kit.share.ShareConfig;

/**
 * Share progress reported to the page that asked for it.
 */
public class ShareSupport {
    public interface Callback {
        void onShareStart(ShareConfig.Channel channel);

        void onShareComplete(boolean success, ShareConfig.Channel channel);
    }
}
