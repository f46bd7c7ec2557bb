/*
 * An X5 WebView with JavaScript and DOM storage on, a NativeBridge JS interface, and a handler
 * table keyed by "module.method" that WebBridge's CallHandler reads. A page call is posted to the
 * main thread, checked against the helper's host whitelist, then routed, and answers return
 * through evaluateJavascript. The view also relays page status and title to a PageListener and
 * lets the helper take urls. It hands file chooser requests to a PermissionRequestListener and
 * keeps their callback until onFileChosen. It registers core.info and share.share itself.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import app.kit.data.Param;
import app.kit.share.ShareConfig;

import cn.cydevex.web.BridgeRouter;
import cn.cydevex.web.DeviceInfoCallback;
import cn.cydevex.web.PageTitle;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebEnvironment;

import cn.obvalia.talk.ui.widget.voicerecord.VoiceRecorder;

import com.obvalia.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's X5 web view with the JS bridge: a page calls
 * NativeBridge.call('{"module","method","params","callbackId"}') and gets the answer through
 * window.onBridgeAnswer(answer).
 */
public class BaseWebView extends WebView {
    /**
     * choosePhoto and takePhoto both start their activity with this code, so one check on it
     * covers either result.
     */
    public static final int REQUEST_CHOOSE_FILE = 1002;
    /**
     * Filled by registerHandler and read by findHandler; a later registration under the same key
     * replaces the earlier one.
     */
    private final Map<String, WebBridge.Handler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebBridge.PageListener pageListener;
    private WebBridge.ShareListener shareListener;
    private PermissionRequestListener permissionRequestListener;
    private DeviceInfoCallback deviceInfoCallback;
    private IWebViewHelper webViewHelper;
    private VoiceRecorder voiceRecorder;
    /**
     * The page's pending file input callback, set by onShowFileChooser and cleared once
     * onFileChosen delivers.
     */
    private ValueCallback<Uri[]> fileCallback;

    public interface PermissionRequestListener {
        void onRequestPhoto();

        void onRequestCamera();
    }

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), "NativeBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no helper, or when the helper declines, false lets the web view load the
                // url itself.
                return webViewHelper != null && webViewHelper.handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                notifyStatus(WebBridge.PageStatus.kStarted);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                notifyStatus(WebBridge.PageStatus.kFinished);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                notifyStatus(WebBridge.PageStatus.kError);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageListener != null) {
                    pageListener.onPageTitle(new PageTitle(title));
                }
                // The listener hears the title first, then the onTitle hook that subclasses
                // override.
                onTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without a permission listener the callback is not kept and false goes back to
                // the web view.
                if (permissionRequestListener == null) {
                    return false;
                }
                // The callback is stored before the listener runs, so a result arriving through
                // onFileChosen finds it; a new request replaces any pending one.
                fileCallback = callback;
                // Capture-enabled inputs ask for the camera, all others for the photo picker.
                if (params != null && params.isCaptureEnabled()) {
                    permissionRequestListener.onRequestCamera();
                } else {
                    permissionRequestListener.onRequestPhoto();
                }
                return true;
            }
        });
        registerHandler("core", "info", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder responder) {
                JSONObject info = new JSONObject();
                // The view's own callback wins over the one in WebEnvironment; with neither, the
                // page gets an empty object.
                DeviceInfoCallback callback = deviceInfoCallback != null ? deviceInfoCallback
                        : WebEnvironment.getDeviceInfoCallback();
                if (callback != null) {
                    callback.fillDeviceInfo(info);
                }
                responder.respond(info);
                return true;
            }
        });
        registerHandler("share", "share", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, final WebBridge.Responder responder) {
                // Without a share listener the call is not taken. Otherwise the answer comes only
                // when the share callback fires, as {"platform": name}.
                if (shareListener == null) {
                    return false;
                }
                // The page's share goes to the share panel, where the user picks the channel.
                shareListener.share(data, platform -> responder.respond(
                        new Param().put("platform", String.valueOf(platform))), ShareConfig.Channel.kAll);
                return true;
            }
        });
    }

    /**
     * The page's title; the web screen shows it.
     */
    protected void onTitle(String title) {
    }

    private void notifyStatus(WebBridge.PageStatus status) {
        if (pageListener != null) {
            pageListener.onPageStatus(status);
        }
    }

    public void registerHandler(String module, String method, WebBridge.Handler handler) {
        handlers.put(module + "." + method, handler);
    }

    public WebBridge.Handler findHandler(String module, String method) {
        return handlers.get(module + "." + method);
    }

    /**
     * A page's bridge call, as the JS interface receives it. Pages outside the helper's JS
     * whitelist are refused.
     */
    public void onJsCall(String json) {
        if (!isPageAllowed(getUrl())) {
            LogUtil.d("bridge refused for " + getUrl());
            return;
        }
        try {
            // The router returns the object whose handle() runs the call; a call that is not valid
            // JSON is only logged and gets no answer.
            new BridgeRouter(WebBridge.getInstance(), new WebBridge.Call(this, new JSONObject(json)))
                    .dispatch().handle();
        } catch (JSONException e) {
            LogUtil.e("bad bridge call: " + json);
        }
    }

    private boolean isPageAllowed(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String whitelist = webViewHelper == null ? null : webViewHelper.getJsWhitelist();
        // Calls are allowed when there is no url or host, no helper, no whitelist or an empty one,
        // or a url not starting with "http"; only urls starting with "http" are matched against
        // the list.
        if (host == null || whitelist == null || whitelist.isEmpty() || !url.startsWith("http")) {
            return true;
        }
        for (String entry : whitelist.split(",")) {
            entry = entry.trim();
            // An entry matches its exact host, and one starting with "." matches by suffix. With
            // "example.com, .example.org", "img.example.org" passes but "example.org" itself does
            // not. Blank entries from stray commas are skipped.
            if (!entry.isEmpty() && (host.equals(entry) || (entry.startsWith(".") && host.endsWith(entry)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends an answer to the page.
     */
    public void answer(JSONObject answer) {
        // A JSONObject's text is a valid JS literal, so it goes in as the argument; the guard
        // skips pages that define no window.onBridgeAnswer.
        evaluateJavascript("window.onBridgeAnswer && window.onBridgeAnswer(" + answer + ")", null);
    }

    private class JsInterface {
        @JavascriptInterface
        public void call(final String json) {
            // JavascriptInterface methods run off the main thread, so the call is posted to the
            // main looper before onJsCall reads the url or evaluates script.
            mainHandler.post(() -> onJsCall(json));
        }
    }

    public void setPageListener(WebBridge.PageListener listener) {
        pageListener = listener;
    }

    public void setShareListener(WebBridge.ShareListener listener) {
        shareListener = listener;
    }

    public WebBridge.ShareListener getShareListener() {
        return shareListener;
    }

    public void setVoiceRecorder(VoiceRecorder recorder) {
        voiceRecorder = recorder;
    }

    /**
     * The setting is static on WebView, so it applies to every web view in the process, not only
     * this one.
     */
    public void setEnableDebug(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    public void setUpLoadDeviceInfoImp(DeviceInfoCallback callback) {
        deviceInfoCallback = callback;
    }

    public void setPermissionRequestListener(PermissionRequestListener listener) {
        permissionRequestListener = listener;
    }

    public void setIWebViewHelper(IWebViewHelper helper) {
        webViewHelper = helper;
    }

    public IWebViewHelper getIWebViewHelper() {
        return webViewHelper;
    }

    public void choosePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    public void takePhoto(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CHOOSE_FILE);
    }

    /**
     * Hands the file picked under REQUEST_CHOOSE_FILE to the page's file input.
     */
    public void onFileChosen(int resultCode, Intent data) {
        if (fileCallback != null) {
            // A cancelled pick, or one without data, delivers null, which still completes the
            // request; the callback is then cleared so it is used once only.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
    }
}
