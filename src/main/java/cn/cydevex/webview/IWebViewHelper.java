/*
 * A per-screen helper contract: BaseWebView asks it whether to take over a url and which hosts may
 * use the bridge, and WebViewActivity passes it pause, resume and destroy.
 */
package cn.cydevex.webview;

import android.app.Activity;

/**
 * Per-screen helper of a web view. The one given to WebViewManager is a prototype: each web screen
 * gets its own through createHelper.
 */
public interface IWebViewHelper {
    IWebViewHelper createHelper(Activity activity, BaseWebView webView);

    void destroy();

    /**
     * True when the app took the url, so the web view does not load it.
     */
    boolean handleUrl(String url);

    /**
     * Comma-separated hosts (".domain" for its subdomains) whose pages may use the bridge.
     */
    String getJsWhitelist();

    void onSelectResult(String title, long serverTime, int version, int selectType, String selected, long orderCount);

    void onPause();

    void onResume();
}
