/*
 * Implemented by plugins; WebViewActivity binds one to its web view and forwards every activity
 * result to it.
 */
package cn.cydevex.webview;

import android.content.Intent;

/**
 * A part of a web screen that adds bridge handlers and takes the screen's activity results.
 */
public interface WebPlugin {
    void bindWebView(BaseWebView webView);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
