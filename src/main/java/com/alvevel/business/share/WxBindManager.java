/*
 * Calling getInstance builds WeChatShare once; later calls just return it.
 */
package com.alvevel.business.share;

/**
 * Binds the app to WeChat at start: registers the app id with the WeChat SDK, so shares and
 * mini program launches can go out later.
 */
public class WxBindManager {
    public static void init() {
        WeChatShare.getInstance();
    }
}
