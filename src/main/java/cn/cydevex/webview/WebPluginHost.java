/*
 * A mutable holder whose webView field BaseWebPlugin.bindWebView fills in.
 */
package cn.cydevex.webview;

/**
 * What a plugin is bound to.
 */
public class WebPluginHost {
    public BaseWebView webView;
}
