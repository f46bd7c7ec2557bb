/*
 * A singleton whose init turns on cookie acceptance in the android.webkit CookieManager; it holds
 * no other state.
 */
package cn.cydevex.web;

import android.webkit.CookieManager;

/**
 * Web state shared with the native players: pages and the media they open use one cookie store,
 * which the player screens flush when they stop.
 */
public class WebHelper {
    private static final WebHelper instance = new WebHelper();

    public static WebHelper getInstance() {
        return instance;
    }

    public void init() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
