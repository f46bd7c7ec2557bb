/*
 * Hosts a BaseWebView for one WebViewParam passed in the intent. onCreate builds the view and
 * makes a per-screen helper and plugin from WebViewManager's prototypes when present. It then sets
 * up the title bar from the manager's options and loads the url. Back walks the page history
 * unless the param says to just close, and closing returns the current url. Lifecycle calls and
 * activity results are passed on to the web view, helper and plugin.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.tv.R;
import com.obvalia.utils.permission.PermissionHelper;

/**
 * The app's web screen: an X5 web view with the bridge, the helper and plugin made from
 * WebViewManager's prototypes, and a title bar with back, title, share and corner buttons.
 */
public class WebViewActivity extends FragmentActivity {
    private static final String EXTRA_PARAM = "web_view_param";
    private WebViewParam param;
    private BaseWebView webView;
    private IWebViewHelper helper;
    private WebPlugin plugin;
    private TextView titleView;

    /**
     * Opens a url, recording the route as the launcher facade does.
     */
    public static void open(Context context, String url) {
        // Delegates to the same-named class in cn.obvalia.talk.ui.web rather than starting this
        // one.
        cn.obvalia.talk.ui.web.WebViewActivity.open(context, url);
    }

    /**
     * A requestCode above 0 brings the screen's result back to the activity.
     */
    public static void open(Activity activity, WebViewParam param, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        // Zero or a negative code starts the screen without waiting for a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openOffline(Activity activity, String url, int requestCode, boolean justCloseOnBack) {
        WebViewParam param = new WebViewParam();
        param.setUrl(url);
        param.setJustCloseOnBack(justCloseOnBack);
        open(activity, param, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (WebViewParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // Without a param or url the screen closes at once, before the web view exists, which is
        // why the lifecycle methods check webView for null.
        if (param == null || TextUtils.isEmpty(param.getUrl())) {
            finish();
            return;
        }
        setContentView(R.layout.act_webview);
        titleView = findViewById(R.id.web_title);
        webView = new BaseWebView(this) {
            @Override
            protected void onTitle(String title) {
                // The bar keeps the param's initial title unless isShowTitle lets page titles
                // replace it.
                if (param.isShowTitle()) {
                    titleView.setText(title);
                }
            }
        };
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebViewManager manager = WebViewManager.getInstance();
        if (manager.getHelper() != null) {
            // The helper is set on the view before loadUrl, so the first url check and the
            // whitelist already use it.
            helper = manager.getHelper().createHelper(this, webView);
            webView.setIWebViewHelper(helper);
        }
        if (manager.getPlugin() != null) {
            // Each screen gets a fresh plugin with its own host. Binding comes before
            // setupTitleBar, so the share check there sees any share listener set during binding.
            plugin = manager.getPlugin().newPlugin(this, new WebPluginHost());
            plugin.bindWebView(webView);
        }
        setupTitleBar(manager.getOptions());
        webView.loadUrl(param.getUrl());
    }

    private void setupTitleBar(WebViewManager.Options options) {
        View bar = findViewById(R.id.web_title_bar);
        bar.setVisibility(options.enableTitleBar ? View.VISIBLE : View.GONE);
        // Zero colours and icons and a non-positive text size keep the layout's defaults; the size
        // is taken in pixels.
        if (options.titleBarColor != 0) {
            bar.setBackgroundColor(options.titleBarColor);
        }
        if (options.titleColor != 0) {
            titleView.setTextColor(options.titleColor);
        }
        if (options.titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.titleTextSize);
        }
        titleView.setText(param.getTitle());
        ImageView back = findViewById(R.id.web_back);
        if (options.backIcon != 0) {
            back.setImageResource(options.backIcon);
        }
        back.setOnClickListener(v -> onBackPressed());
        ImageView share = findViewById(R.id.web_share);
        // Share appears only with the option on, a share card in the param and a share listener on
        // the web view; tapping it shares that card.
        if (options.enableShare && param.getShareCard() != null && webView.getShareListener() != null) {
            if (options.shareIcon != 0) {
                share.setImageResource(options.shareIcon);
            }
            share.setVisibility(View.VISIBLE);
            findViewById(R.id.web_share_label).setVisibility(View.VISIBLE);
            share.setOnClickListener(v -> webView.getShareListener().shareCard(param.getShareCard()));
        }
        final WebViewConfig.RightTopCornerParam corner = param.getRightTopCornerParam();
        if (corner != null) {
            ImageView cornerView = findViewById(R.id.web_corner);
            cornerView.setImageResource(corner.iconRes);
            cornerView.setVisibility(View.VISIBLE);
            findViewById(R.id.web_corner_label).setVisibility(View.VISIBLE);
            // With two arguments this call resolves to open(Context, String), so the corner url
            // goes through the facade.
            cornerView.setOnClickListener(v -> open(this, corner.url));
        }
    }

    @Override
    public void onBackPressed() {
        // With history and no justCloseOnBack, back steps the page; otherwise the screen closes
        // with RESULT_OK and the current url in the "url" extra.
        if (!param.isJustCloseOnBack() && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("url", webView.getUrl()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the plugin unfiltered, whatever the request code.
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            if (helper != null) {
                helper.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            if (helper != null) {
                helper.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
