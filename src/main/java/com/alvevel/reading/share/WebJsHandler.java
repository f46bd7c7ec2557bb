/*
 * Serves as the web view helper that gives a page its native API. createHelper builds a handler
 * for one activity and web view, installs page and voice listeners, turns debugging off, registers
 * handler groups under module names and then registers the login bridge. Sharing is forwarded to a
 * WebShareHelper, custom-scheme URLs are intercepted in handleUrl, and getJsWhitelist supplies the
 * domains allowed to call in. activity, webView and delegate are set once in createHelper and
 * cleared in destroy, so later calls see null.
 */
package com.alvevel.reading.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.bootstrap.AppInstances;
import app.share.BaseUrlService;
import app.ui.base.BaseActivity;

import cn.cydevex.web.PageTitle;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.IWebViewHelper;

import com.alvevel.business.model.im.Action;
import com.alvevel.business.widget.style.PermissionDialog;
import com.alvevel.media.video.drag.VideoBridge;
import com.alvevel.reading.calendar.CalendarAlarm;
import com.alvevel.reading.calendar.CalendarHelper;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.bookroute.BookRouteCache;
import com.alvevel.tv.pay.PayManager;
import com.alvevel.tv.login.LoginBridge;

import cn.obvalia.talk.ui.widget.voicerecord.VoiceRecorder;

import com.obvalia.utils.LogUtil;

import app.kit.share.ShareConfig;
import app.kit.data.Param;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsHandler implements IWebViewHelper, WebBridge.ShareListener {
    private Activity activity;
    private BaseWebView webView;
    /**
     * Performs the sharing; share and shareCard skip the call when it is null.
     */
    private WebShareHelper delegate;

    @Override
    public WebJsHandler createHelper(Activity webActivity, BaseWebView webView) {
        WebJsHandler handler = new WebJsHandler();
        handler.webView = webView;
        handler.activity = webActivity;
        handler.delegate = new WebShareHelper(webActivity);
        handler.initState();
        handler.setPageListener();
        handler.setVoiceRecorder();
        handler.disableWebDebug();
        // Each register method adds handlers under a module name the page calls, such as
        // achievement.check or tvpay.queryPayResult.
        handler.registerAllApis();
        handler.initConfig();
        //加入登录-JS桥梁对象
        LoginBridge.INSTANCE.register(webView);
        return handler;
    }

    public void initState() {
    }

    public void setPageListener() {
        if (webView != null) {
            webView.setPageListener(new WebBridge.PageListener() {
                @Override
                public void onPageStatus(WebBridge.PageStatus webStatus) {
                }

                @Override
                public void onPageTitle(PageTitle pageName) {
                }
            });
        }
    }

    public void setVoiceRecorder() {
        if (webView != null) {
            // One recorder per handler, tied to this activity.
            webView.setVoiceRecorder(new VoiceRecorder(activity));
        }
    }

    /**
     * Nothing is registered when no web view is attached.
     */
    public void registerAllApis() {
        if (webView != null) {
            registerAchievementApi();
            initDragVideo();
            registerAudioApi();
            registerUserApi();
            registerPlayerApi();
            registerCommonApi();
            registerStorageApi();
            registerTvPayApi();
            registerPicbookApi();
            registerCalendarApi();
            //分享
            webView.setShareListener(this);
            //权限处理
            webView.setPermissionRequestListener(new BaseWebView.PermissionRequestListener() {
                @Override
                public void onRequestPhoto() {
                    if (com.obvalia.utils.permission.PermissionHelper.getInstance().hasPhotoPermission(activity)) {
                        webView.choosePhoto(activity);
                    } else {
                        // The cast requires the hosting activity to be a FragmentActivity.
                        PermissionDialog.show((FragmentActivity) activity, R.drawable.dlg_permission_second_photo, new com.alvevel.business.widget.style.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                webView.choosePhoto(activity);
                            }
                        });
                    }
                }

                @Override
                public void onRequestCamera() {
                    if (com.obvalia.utils.permission.PermissionHelper.getInstance().hasCameraPermission(activity)) {
                        webView.takePhoto(activity);
                    } else {
                        PermissionDialog.show((FragmentActivity) activity, R.drawable.dlg_permission_second_manycamera, new com.alvevel.business.widget.style.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                webView.takePhoto(activity);
                            }
                        });
                    }
                }
            });
        }
    }

    public void initConfig() {
    }

    @Override
    public void share(Param data, WebBridge.ShareCallback callback, ShareConfig.Channel shareType) {
        if (delegate != null) {
            delegate.share(webView, data, callback, shareType);
        }
    }

    @Override
    public void shareCard(Serializable serializable) {
        if (delegate != null) {
            delegate.shareCard(serializable);
        }
    }

    @Override
    public boolean canShare() {
        // False once destroy has cleared the activity.
        return activity != null && delegate.isShareReady(activity);
    }

    /**
     * Cancels any pending share before dropping the delegate; afterwards handleUrl and the
     * handlers see a null activity.
     */
    @Override
    public void destroy() {
        activity = null;
        webView = null;
        delegate.cancelShare();
        delegate = null;
    }

    /**
     * Returns true when the app consumes the URL: a JSON action link, two applink prefixes opened
     * as view intents, or a read applink passed to Action. Any other URL, and every URL once the
     * activity is destroyed, returns false.
     */
    @Override
    public boolean handleUrl(String url) {
        if (BaseActivity.isDestroy(activity)) {
            return false;
        }

        if (url.startsWith("storyapp-link://?json=")) {
            int index = url.indexOf("json=") + 5;
            String newUrl = url.substring(index);
            try {
                JSONObject jsonObject = new JSONObject(URLDecoder.decode(newUrl, "utf-8"));
                Action.DoAction(activity, new Action().parse(jsonObject));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A payload that fails to parse is logged and still reported as handled.
            return true;
        } else if (url.startsWith("storyhub://storyhub.example/applinks?")
                || url.startsWith("storyapp-phonics://storyhub.example/applinks?")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK allows the target activity to start outside the current task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // 跳转逻辑包在try里，避免因为没有相应的Activity响应Intent导致崩溃
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if (url.startsWith("storyapp-read://storyhub.example/applinks?")) {
            Action.HandleUriFromWeb(activity, Uri.parse(url));
            return true;
        }
        return false;
    }

    @Override
    public String getJsWhitelist() {
        // Falls back to the built-in domain list when the config has no value: it holds the pages
        // the app opens itself, the login and privacy sites and the web base (the server's pages).
        String base = Uri.parse(BaseUrlService.getService().getBaseUrl()).getHost();
        // A stored app_js_whitelist value replaces the whole comma-separated list, including the
        // base URL's host.
        return AppInstances.getSettingsManager().getString("app_js_whitelist",
                ".storyhub.example,storyhub.example,.reading.example,.readingapp.example," + base);
    }

    public void disableWebDebug() {
        if (webView != null) {
            // Debugging stays off for every page this handler sets up.
            webView.setEnableDebug(false);
        }
    }

    @Override
    public void onSelectResult(String title, long serverTime, int version, int selectType, String selected, long orderCount) {

    }

    /**
     * A file picked for the page's file input (request code 1002) goes to its chooser callback.
     */
    public void handleImagePickResult(Intent data, int resultCode) {
        if (webView != null) {
            webView.onFileChosen(resultCode, data);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void initDragVideo() {
        //Web视频拖拽功能
        new VideoBridge().bindJsHandlers(webView);
    }

    private void registerAchievementApi() {
        webView.registerHandler("achievement", "check", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, final WebBridge.Responder response) {
                // location is 0 when the page omits it.
                int location = data.getInt("location", 0);
                AchievementManager.getInstance().requestExp(new AchievementManager.LevelCallback() {
                    @Override
                    public void onLevel(int needPop) {
                        // The level callback can arrive after the activity is gone, so pending
                        // alerts are shown only while it is alive.
                        if (!BaseActivity.isDestroy(activity)) {
                            AchievementManager.getInstance().showPendingAlerts(activity);
                        }
                    }
                }, location);
                // The page is answered with null right away, without waiting for the level
                // callback.
                response.respond(null);
                return true;
            }
        });
    }

    private void registerPicbookApi() {
        webView.registerHandler("picbook", "nextRoute", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) throws JSONException {
                // Answers with the next cached book route; a JSONException from that call
                // propagates out of the handler.
                response.respond(BookRouteCache.INSTANCE.nextBookRoute());
                return true;
            }
        });
    }

    private void registerStorageApi() {

    }

    private void registerCommonApi() {
    }

    private void registerCalendarApi() {
        webView.registerHandler("common", "addCalendarAlarm", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                // Missing data or a cleared activity is answered with null so the page's call
                // still completes.
                if (null == data || null == activity) {
                    response.respond(null);
                    return true;
                }

                CalendarAlarm alarm = new CalendarAlarm();
                alarm.setTitle(data.getString("name", "书虫提醒"));
                alarm.setNote(data.getString("note", "书虫提醒"));
                // The page sends seconds and the alarm takes milliseconds, so a startDate of 60
                // becomes 60000.
                alarm.setStartTime(data.getLong("startDate") * 1000L);
                alarm.setEndTime(data.getLong("endDate") * 1000L);
                // addAlarm is the reminder lead time in minutes, 5 when absent; name and note
                // share the same default text.
                alarm.setReminderMinutes(data.getInt("addAlarm", 5));
                new CalendarHelper().addAlarm(activity, alarm);
                response.respond(null);
                return true;
            }
        });
    }

    private void registerAudioApi() {

    }

    public void registerUserApi() {
        webView.registerHandler("user", "refresh", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                // Logs the raw parameters, starts a profile fetch and answers null once
                // fetchProfile returns.
                LogUtil.log("cccc:user.refresh1:" + data.toString());
                UserProfileManager.getInstance().fetchProfile();
                response.respond(null);
                return true;
            }
        });

        webView.registerHandler("user", "logout", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                // Logs the account out, then answers null.
                AppInstances.getAccount().logout();
                response.respond(null);
                return true;
            }
        });
    }

    private void registerPlayerApi() {
    }

    private void registerTvPayApi() {
        // Payment calls hand the page's parameters and responder to PayManager, which answers the
        // page itself; queryPayResult also passes the activity for its polling.
        webView.registerHandler("tvpay", "createShortKey", new WebBridge.Handler() {
            @Override
            public boolean handle(Param msg, WebBridge.Responder responder) {
                PayManager.getInstance().startPay(msg, responder);
                return true;
            }
        });

        webView.registerHandler("tvpay", "queryPayResult", new WebBridge.Handler() {
            @Override
            public boolean handle(Param msg, WebBridge.Responder responder) {
                PayManager.getInstance().startPolling(msg, responder, activity);
                return true;
            }
        });

        webView.registerHandler("tvpay", "cancelQueryPayResult", new WebBridge.Handler() {
            @Override
            public boolean handle(Param msg, WebBridge.Responder responder) {
                PayManager.getInstance().cancelPay(msg, responder);
                return true;
            }
        });
    }
}
