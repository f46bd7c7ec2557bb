/*
 * Opening a web page goes through these static helpers. The short overloads fill in defaults and
 * call the full open. That method finds a host Activity from the context, records the URL-encoded
 * address with Router, and calls openTruly. openTruly builds a WebViewParam and launches the
 * library's web activity. openOfflineByRoute and a direct call to openTruly skip the route record.
 * RightTopCornerClickData carries an icon resource id and a URL for the top-right button, which
 * openTruly turns into the library's own param type.
 */
package cn.obvalia.talk.ui.web;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import cn.cydevex.webview.WebViewConfig;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.business.share.model.PalFishCard;
import common.base.widget.ViewUtil;

import lib.kit.route.Router;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Not an activity itself. These static helpers record a route and then open
 * cn.cydevex.webview.WebViewActivity.
 */
public class WebViewActivity {
    private static final String KEY_UTF8 = "utf-8";
    private static final String KEY_ONE = "1";

    public static void open(Context context, String url, boolean justCloseOnBack) {
        open(context, url, null, justCloseOnBack);
    }

    public static void open(Context context, String url) {
        // For example, open(ctx, url) passes through the two overloads below and reaches the full
        // open with title "", showTitle true, no corner data, no card, requestCode 0 and
        // justCloseOnBack false.
        open(context, url, false);
    }

    /**
     * Takes the title before the url, unlike the other overloads; it passes showTitle false and
     * requestCode 0.
     */
    public static void open(Context context, String title, String url, PalFishCard card) {
        open(context, url, title, false, null, card, 0, false);
    }

    public static void openWithResult(Activity activity, String url, int requestCode) {
        // The requestCode goes to the library, which returns a result to this activity; the title
        // is empty but shown.
        open(activity, url, "", true, null, null, requestCode, false);
    }

    public static void open(Context context, String url, RightTopCornerClickData cornerClickData,
                            boolean justCloseOnBack) {
        open(context, url, "", true, cornerClickData, null, 0, justCloseOnBack);
    }

    public static void open(Context context, String url, String title, boolean showTitle,
                            RightTopCornerClickData cornerClickData, PalFishCard card, int requestCode, boolean justCloseOnBack) {
        // If ViewUtil cannot find an Activity for the context, the call returns with nothing
        // opened and nothing recorded.
        Activity activity = ViewUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        String webparam = url;
        try {
            webparam = URLEncoder.encode(url, KEY_UTF8);
        } catch (UnsupportedEncodingException e) {
            // keep the raw url
        }
        // The record's key is this helper class's name, not the library activity's name.
        Router.getInstance().addRecord(new Pair<>(WebViewActivity.class.getName(), webparam));

        // openTruly gets the original, unencoded url.
        openTruly(activity, url, title, showTitle, cornerClickData, card, requestCode, justCloseOnBack);
    }

    /**
     * Calls the library's offline opener directly, with no route record.
     */
    public static void openOfflineByRoute(Activity activity, String url, int requestCode, boolean justCloseOnBack) {
        cn.cydevex.webview.WebViewActivity.openOffline(activity, url, requestCode, justCloseOnBack);
    }

    public static void openTruly(Activity activity, String url, String title, boolean showTitle,
                                 Object cornerClickData, Object card, int requestCode, boolean justCloseOnBack) {
        // Both parameters are typed Object, so callers must pass a RightTopCornerClickData or
        // null, and a Serializable card or null. Anything else throws ClassCastException at these
        // casts.
        RightTopCornerClickData rightTopCornerClickData = (RightTopCornerClickData) cornerClickData;
        WebViewConfig.RightTopCornerParam rightTopCornerClickParam = null;
        if (null != rightTopCornerClickData) {
            rightTopCornerClickParam = new WebViewConfig.RightTopCornerParam(rightTopCornerClickData.getResId(),
                    rightTopCornerClickData.getUrl());
        }

        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setTitle(title);
        webViewParam.setShowTitle(showTitle);
        webViewParam.setRightTopCornerParam(rightTopCornerClickParam);
        webViewParam.setShareCard((Serializable) card);
        webViewParam.setOpenFlag(1001);
        webViewParam.setJustCloseOnBack(justCloseOnBack);
        cn.cydevex.webview.WebViewActivity.open(activity, webViewParam, requestCode);
    }

    /**
     * A fixed pair of icon resource id and URL that openTruly copies into
     * WebViewConfig.RightTopCornerParam.
     */
    public static class RightTopCornerClickData implements Serializable {
        private final int resId;
        private final String url;

        public RightTopCornerClickData(int resId, String url) {
            this.resId = resId;
            this.url = url;
        }

        public int getResId() {
            return resId;
        }

        public String getUrl() {
            return url;
        }
    }
}
