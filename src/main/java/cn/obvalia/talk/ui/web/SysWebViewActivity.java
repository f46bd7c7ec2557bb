/*
 * Shows one URL, taken from an intent extra, in the platform WebView, using BaseActivity's setup
 * hooks. initData reads and checks the URL. initViews sets up the WebView settings and starts
 * loading. registerListeners copies each page title into the nav bar.
 */
package cn.obvalia.talk.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvevel.reading.tv.R;
import com.obvalia.utils.PathManager;

import app.ui.base.BaseActivity;

import java.io.File;

public class SysWebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private String url;
    private WebView webView;

    /**
     * Started from an existing activity, so the intent needs no new-task flag.
     */
    public static void openByRoute(Activity activity, String url) {
        Intent intent = new Intent(activity, SysWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        // Returns false when the extra is absent or empty, because initViews passes url straight
        // to loadUrl.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sys_webview;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // This setting exists from API 17. Setting it to false lets page media start without a
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // From API 21, NEVER_ALLOW blocks http subresources on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true); // 内置存储
        webSettings.setDatabaseEnabled(true); // 本地数据库存储
        webSettings.setAllowFileAccess(true);  // 文件
        webSettings.setUseWideViewPort(true); // 标准屏幕模式
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        // Keeps page text at 100 percent so it is not scaled up or down.
        webSettings.setTextZoom(100);

        String appCachePath = PathManager.getInstance().getDataDir() + "syswebcache/";
        File file = new File(appCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // LOAD_DEFAULT uses a cached response while its HTTP cache headers allow, and otherwise
        // goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(url);
    }

    @Override
    protected void registerListeners() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Each title the page reports replaces the nav bar's left text.
                mNavBar.setLeftText(title);
            }
        });
    }

}
