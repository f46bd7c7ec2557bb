/*
 * A base WebPlugin holding the activity and the host it was made with. Binding stores the web view
 * in the host, so code that holds the host reaches the current view. newPlugin must build a fresh
 * plugin for each screen from the prototype.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * A web plugin. The one given to WebViewManager is a prototype: each web screen gets its own
 * through newPlugin.
 */
public abstract class BaseWebPlugin implements WebPlugin {
    protected Activity activity;
    private final WebPluginHost host;

    public BaseWebPlugin(Activity activity, WebPluginHost host) {
        this.activity = activity;
        this.host = host;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebPluginHost getHost() {
        return host;
    }

    @Override
    public void bindWebView(BaseWebView webView) {
        if (host != null) {
            host.webView = webView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract WebPlugin newPlugin(FragmentActivity activity, WebPluginHost host);
}
