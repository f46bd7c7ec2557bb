/*
 * Connects a web page's "video" calls to one native DragView. bindJsHandlers keeps the WebView and
 * its Activity, then registers six handlers. play builds the view from a url and a JSON position.
 * pause, resume, getVideoCurrentTime and setProperty act on that view once it exists. onVideoEvent
 * keeps the page's event callback; the view and the callback may arrive in either order, because
 * each is handed to the other when it is set.
 */
package com.alvevel.media.video.drag;

import android.app.Activity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import common.base.widget.ViewUtil;

import app.kit.data.Param;

import org.json.JSONObject;

public class VideoBridge {
    private BaseWebView webView;
    /**
     * Last callback from onVideoEvent; play hands it to a newly created view, so events reach the
     * page even if it subscribed first.
     */
    public WebBridge.Responder videoEventCallback;
    private Activity activity;
    private DragView dragView;
    /**
     * Placement used to build the view. These start at zero and keep their last parsed values, so
     * a missing or malformed position reuses them.
     */
    private int dragWidth = 0;
    private int dragHeight = 0;
    private int dragX = 0;
    private int dragY = 0;

    public void bindJsHandlers(BaseWebView webView) {
        if (webView == null) {
            return;
        }
        this.webView = webView;
        this.activity = ViewUtil.getActivity(webView);

        webView.registerHandler("video", "play", new WebBridge.Handler() {
            @Override
            public boolean handle(Param args, WebBridge.Responder callback) {
                // dragView is private and assigned only here, so the first play creates the view
                // and later play calls are ignored, even with another url.
                if (dragView == null) {
                    String position = args.getString("position");
                    if (position != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(position);
                            // Keys are read one by one, so if a later key is missing the earlier
                            // fields already hold new values. The exception is only printed and
                            // the view is still created.
                            dragX = jsonObject.getInt("x");
                            dragY = jsonObject.getInt("y");
                            dragWidth = jsonObject.getInt("width");
                            dragHeight = jsonObject.getInt("height");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dragView = new DragView(activity, args.getString("url"), dragX, dragY, dragWidth, dragHeight);
                    dragView.setVideoEventCallBack(videoEventCallback);
                }
                return false;
            }
        });

        webView.registerHandler("video", "pause", new WebBridge.Handler() {
            @Override
            public boolean handle(Param args, WebBridge.Responder callback) {
                if (dragView != null) {
                    dragView.pauseVideo();
                }

                return false;
            }
        });
        webView.registerHandler("video", "resume", new WebBridge.Handler() {
            @Override
            public boolean handle(Param args, WebBridge.Responder callback) {

                if (dragView != null) {
                    dragView.resumeVideo();
                }
                return false;
            }
        });

        webView.registerHandler("video", "getVideoCurrentTime", new WebBridge.Handler() {
            @Override
            public boolean handle(Param args, WebBridge.Responder callback) {
                // Replies only when a view exists and the page passed a callback; otherwise the
                // page gets no answer.
                if (dragView != null && callback != null) {
                    callback.respond(dragView.getCallBackTime());
                }
                return false;
            }
        });

        webView.registerHandler("video", "setProperty", new WebBridge.Handler() {
            @Override
            public boolean handle(Param args, WebBridge.Responder callback) {
                if (args != null && dragView != null) {
                    dragView.setFullScreen(args.getBoolean("fullScreen"));
                }
                return false;
            }
        });

        webView.registerHandler("video", "onVideoEvent", new WebBridge.Handler() {

            @Override
            public boolean handle(Param param, WebBridge.Responder callback) {
                // Kept even when no view exists yet, and given to the current view at once,
                // replacing any earlier callback.
                videoEventCallback = callback;
                if (dragView != null) {
                    dragView.setVideoEventCallBack(callback);
                }
                return false;
            }
        });
    }


}
