/*
 * Registers Router handlers that turn route parameters into dialogs, app launches and settings
 * screens, and registers them again each time onChanged fires. Each handler URL-decodes its Param
 * values, mostly through decodeParam, turns an optional "callback" object into a DialogCallback,
 * and passes them to a private show method. showImageDialog and loadPicThenShow build nothing
 * until ImageLoader reports back, so their dialogs appear after handle has already returned. The
 * dialog handlers catch every exception and return true, while the launch and settings handlers
 * can return false.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.settings.SettingsManager;
import app.image.ImageLoader;
import app.events.ChangeListener;
import com.obvalia.utils.DensityUtils;
import cn.cydevex.web.WebBridge;
import com.alvevel.business.widget.dialog.model.PicModelDlg;
import com.alvevel.business.widget.picdialog.PicModelDialog;
import com.alvevel.business.widget.style.BaseDialog;
import com.alvevel.business.widget.style.DialogListener;
import com.alvevel.business.widget.style.DialogManager;
import com.obvalia.utils.dialog.DialogBuilder;
import com.obvalia.utils.dialog.DialogCallback;
import com.obvalia.utils.dialog.DialogCallbackAdapter;
import app.kit.data.Param;
import lib.kit.route.Router;
import lib.kit.route.Router.RouteHandler;
import app.analytics.Analytics;
import app.ui.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DialogRouteRegistrar implements ChangeListener {

    /**
     * Returns the value for key, URL-decoded as UTF-8, or null when it is empty or absent or
     * decoding throws, so callers treat null as not supplied; for example "a%20b" becomes "a b".
     */
    private String decodeParam(String key, Param params) {
        if (!TextUtils.isEmpty(params.getString(key))) {
            try {
                return URLDecoder.decode(params.getString(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void playVideoDialog(String videoUrl, String btnTitle) {
    }

    private void showImageDialog(Activity activity, final DialogCallback callback, String stringNeedBlur, String imageUrl,
                                 String content, final String router, final String leftString, final String rightString,
                                 String leftBtnColor, String rightBtnColor) {
        // All three values are required: if any is empty, no image is loaded, no dialog is shown
        // and the callback never hears anything.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(router) || TextUtils.isEmpty(content)) {
            return;
        }

        // The dialog is built inside the load listener, so it appears only once loading finishes,
        // with the returned bitmap as its whole background.
        ImageLoader.getInstance().load(imageUrl, (success, bitmap, url) -> {
            final DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
            builder.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            builder.setDimAmount(0.8f);
            builder.setGravity(Gravity.CENTER);
            builder.setWidthRatio(0.8f);
            builder.setHeightRatio(0.4f);
            builder.setContent(content);
            // Only the exact string "0" turns the blurred backdrop off; null, empty or any other
            // value leaves the builder's default in place.
            if (!TextUtils.isEmpty(stringNeedBlur)) {
                if (stringNeedBlur.equals("0")) {
                    builder.setNeedBlueBack(false);
                }
            }

            // Cancel, confirm and the close button all report to the same callback: cancel reaches
            // onCancel, while confirm and the close click both reach onClose.
            builder.setCancelListener(new CancelCallbackAdapter(this, callback));

            builder.setConfirmListener(new ConfirmCallbackAdapter(this, callback));

            builder.setCloseClickListener(new CancelClickListener(this, callback));

            // The positive button exists only when it has a label; it reports onConfirm, then
            // opens router and dismisses, so the route opens even when callback is null.
            if (!TextUtils.isEmpty(rightString)) {
                builder.setPositiveButton(rightString, dialog -> {
                    if (null != callback) {
                        callback.onConfirm();
                    }
                    Router.getInstance().open(activity, router);
                    dialog.dismiss();
                });
            }

            // The negative button also needs a label; it reports onLeftClick and dismisses without
            // opening any route.
            if (!TextUtils.isEmpty(leftString)) {
                builder.setNegativeButton(leftString, dialog -> {
                    if (null != callback) {
                        callback.onLeftClick();
                    }
                    dialog.dismiss();
                });
            }

            // Colours arrive without the hash sign, so "FF6600" becomes "#FF6600".
            if (!TextUtils.isEmpty(rightBtnColor)) {
                builder.setRightButtonColor("#" + rightBtnColor);
            }

            if (!TextUtils.isEmpty(leftBtnColor)) {
                builder.setLeftButtonColor("#" + leftBtnColor);
            }

            builder.show();
        });


    }

    private void showLottieDialog(Activity activity, String stringNeedCloseButton, DialogCallback callback, String videoUrl, String voiceUrl, String stringNeedBlur, final String router) {
        if (!TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(router)) {
            return;
        }
    }

    private void showTextDialog(final Activity activity, final DialogCallback callback, String gtype, String rateNew, String stringDialogBg, String stringNeedBlur, final String router) {

        if (!TextUtils.isEmpty(stringDialogBg) && TextUtils.isEmpty(router)) {
            return;
        }
    }

    /**
     * Loads mPic first and shows the picture dialog only if the load succeeded with a non-null
     * bitmap; otherwise nothing is shown and callback gets no event. The bitmap is not passed on,
     * because PicModelDlg receives the URL.
     */
    private void loadPicThenShow(Activity activity, DialogCallback callback,
                                 String gtype, String mPic, String needBlurBackground, String route) {
        ImageLoader.getInstance().load(mPic, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                if (success && bitmap != null) {
                    showPicModelDialog(activity, callback, gtype, mPic, needBlurBackground, route);
                }
            }
        });
    }

    private void showPicModelDialog(Activity activity, final DialogCallback callback,
                                    String gtype, String mPic, String needBlurBackground, String route) {
        // This runs from an image-load callback, so the activity may have gone away meanwhile;
        // stop here when BaseActivity.isDestroy reports it.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        final PicModelDlg dlg = new PicModelDlg();
        dlg.mPic = mPic;
        dlg.route = route;
        dlg.gtype = gtype;
        // The same rule as the image dialog applies: only "0" clears the blurred backdrop.
        if (!TextUtils.isEmpty(needBlurBackground) && needBlurBackground.equals("0")) {
            dlg.mIsNeedBlueBack = false;
        }

        // Tests the FLAG_FULLSCREEN bit of the window attributes; on a full-screen window the
        // status bar is not blurred.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams
                .FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            dlg.setmIsBlurredStatusBar(false);
        }
        // DialogManager takes a FragmentActivity, so the activity is cast. Each listener method
        // calls its super method first and then forwards show, dismiss, cancel and confirm to
        // callback; hide is not forwarded.
        DialogManager.getInstance().show(new PicModelDialog(),(FragmentActivity) activity,dlg, new DialogListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        super.onShow(dialog);
                        if (null != callback) {
                            callback.onShow();
                        }
                    }

                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        super.onDismiss(dialog);
                        if (null != callback) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (null != callback) {
                            callback.onCancel();
                        }

                    }

                    @Override
                    public void onHide(BaseDialog dialog) {
                        super.onHide(dialog);
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (null != callback) {
                            callback.onConfirm();
                        }
                    }
                });
    }

    private void initHandlers() {
    }

    /**
     * Registers every route on the shared Router singleton; each handler receives the caller's
     * activity and its Param.
     */
    private void registerRoutes() {
        initHandlers();

        Router.getInstance().register("/utils/commonvideodialog", new RouteHandler() {
            @Override
            public boolean handle(Activity contextActivity, Param params) {
                try {
                    String videoUrl = decodeParam("videourl", params);
                    String btnTitle = decodeParam("btntitle", params);
                    playVideoDialog(videoUrl, btnTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True is returned even when decoding threw, so the route always counts as
                // handled.
                return true;
            }
        });
        Router.getInstance().register("/utils/commondialog", new RouteHandler() {
            @Override
            public boolean handle(final Activity contextActivity, final Param params) {
                try {

                    // These three values go to URLDecoder directly rather than through
                    // decodeParam, so a missing value does not become null; any exception they
                    // raise lands in the catch below and no dialog is shown.
                    String stringDialogBg = URLDecoder.decode(params.getString("dialogbg"), "UTF-8");
                    String router = URLDecoder.decode(params.getString("router"), "UTF-8");
                    String content = URLDecoder.decode(params.getString("content"), "UTF-8");
                    String stringNeedBlur = decodeParam("needblurbackground", params);
                    String leftString = decodeParam("leftbtnstr", params);
                    String rightString = decodeParam("rightbtnstr", params);
                    String leftBtnColor = decodeParam("leftbtnbgcolor", params);
                    String rightBtnColor = decodeParam("rightbtnbgcolor", params);
                    final DialogCallback callback;
                    // The caller may pass a DialogCallback, used as is, or a WebBridge.Responder,
                    // which is wrapped so that close and confirm answer with a Param whose source
                    // is "alert" and whose type is "close" or "confirm"; any other object leaves
                    // callback null.
                    Object object = params.getObject("callback");
                    if (object instanceof DialogCallback) {
                        callback = (DialogCallback) object;
                    } else if (object instanceof WebBridge.Responder) {
                        final WebBridge.Responder callbackObj = (WebBridge.Responder) object;
                        callback = new DialogCallbackAdapter() {
                            @Override
                            public void onClose() {
                                Param params = new Param();
                                params.put("source", "alert");
                                params.put("type", "close");
                                callbackObj.respond(params);
                            }

                            @Override
                            public void onConfirm() {
                                // Confirm also logs an analytics event before it responds.
                                Analytics.onEvent(contextActivity, "alert", "绘本详情页点读弹框点击进入");
                                Param params = new Param();
                                params.put("source", "alert");
                                params.put("type", "confirm");
                                callbackObj.respond(params);
                            }
                        };
                    } else {
                        callback = null;
                    }

                    // The dialogbg value is passed as imageUrl, so it is the picture that becomes
                    // the dialog background.
                    showImageDialog(contextActivity, callback, stringNeedBlur,
                            stringDialogBg, content, router, leftString, rightString, leftBtnColor, rightBtnColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        Router.getInstance().register("/util/dialog", new RouteHandler() {
            @Override
            public boolean handle(final Activity contextActivity, final Param params) {
                try {
                    // Decoded directly, as in the common dialog route, so a failure here skips
                    // both dialog paths.
                    String stringDialogBg = URLDecoder.decode(params.getString("dialogbg"), "UTF-8");
                    String router = URLDecoder.decode(params.getString("router"), "UTF-8");
                    String needBlur = decodeParam("needblurbackground", params);
                    String rateNew = decodeParam("rationew", params); // 标识是图片版本
                    String gtype = decodeParam("gtype", params);
                    Object object = params.getObject("callback");
                    DialogCallback callback = null;
                    if (object instanceof DialogCallback) {
                        callback = (DialogCallback) object;
                    }

                    // The picture path needs both the "use_only_picdlg" setting (default false)
                    // and rationew equal to "1", ignoring case. For example, rationew "1" with the
                    // setting off, or the setting on with rationew missing, goes to
                    // showTextDialog.
                    if (SettingsManager.getInstance().getBoolean("use_only_picdlg", false) &&
                            !TextUtils.isEmpty(rateNew) && rateNew.equalsIgnoreCase("1")) {
                        // dialogbg serves as the picture URL here.
                        loadPicThenShow(contextActivity, callback, gtype, stringDialogBg, needBlur, router);
                    } else {
                        showTextDialog(contextActivity, callback, gtype, rateNew, stringDialogBg, needBlur, router);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        Router.getInstance().register("/utils/lottiedialog", new RouteHandler() {
            @Override
            public boolean handle(final Activity activity, final Param params) {
                try {
                    // router is decoded directly, so a failure skips showLottieDialog and the
                    // handler still returns true.
                    String router = URLDecoder.decode(params.getString("router"), "UTF-8");
                    String videoUrl = decodeParam("videourl", params);
                    String voiceUrl = decodeParam("voiceurl", params);
                    final String stringNeedBlur = decodeParam("needblurbackground", params);
                    Object object = params.getObject("callback");
                    String stringNeedCloseButton = decodeParam("needclosebutton", params);
                    DialogCallback callback = null;
                    if (object instanceof DialogCallback) {
                        callback = (DialogCallback) object;
                    }
                    showLottieDialog(activity, stringNeedCloseButton, callback, videoUrl, voiceUrl, stringNeedBlur, router);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // 用于打开关联app
        Router.getInstance().register("/util/open", new RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                // In the scheme-only path this holds the market package used as a fallback; in the
                // cmp path it is reused for the decoded scheme.
                String androidButRouteMarket = null;
                String cmp = decodeParam("cmp", params);

                // Without cmp the handler can only open a scheme URI, and with no scheme either it
                // returns false.
                if (TextUtils.isEmpty(cmp)) {
                    String scheme = null;
                    try {
                        if (!TextUtils.isEmpty(params.getString("scheme"))) {
                            scheme = URLDecoder.decode(params.getString("scheme"), "utf-8");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(scheme)) {
                        intent.setData(Uri.parse(scheme));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // marketcmp is read only when a scheme is present, and used only if
                        // starting the activity throws.
                        androidButRouteMarket = decodeParam("marketcmp", params);

                        try {
                            activity.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // When nothing handles the scheme, the store page for marketcmp is
                            // opened if one was given, but the result is still false.
                            if (!TextUtils.isEmpty(androidButRouteMarket)) {
                                DensityUtils.openMarket(activity, androidButRouteMarket);
                            }
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                // With cmp, the package's launch intent is used; null means the package cannot be
                // launched, so the store page for cmp opens instead.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(cmp);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        if (!TextUtils.isEmpty(params.getString("scheme"))) {
                            androidButRouteMarket = URLDecoder.decode(params.getString("scheme"), "utf-8");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A decoded scheme turns the launch intent into a VIEW of that URI while
                    // keeping the package's launch component; setFlags leaves only NEW_TASK set.
                    if (!TextUtils.isEmpty(androidButRouteMarket)) {
                        intent.setData(Uri.parse(androidButRouteMarket));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                    }
                    // Start failures are swallowed here, so this branch returns true whether or
                    // not anything opened.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                    }
                } else {
                    DensityUtils.openMarket(activity, cmp);
                }
                return true;
            }
        });

        Router.getInstance().register("/util/schema/open", new RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                String openUrl;
                // android_url is optional and an empty value falls back to a fixed app-link URI;
                // either value is URL-decoded before it is parsed.
                String androidUrl = params.getString("android_url");
                if (TextUtils.isEmpty(androidUrl)) {
                    openUrl = "bookapp://books.example/applinks/";
                } else {
                    openUrl = androidUrl;
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(URLDecoder.decode(openUrl)));
                // Returns false only when starting the VIEW intent throws, for example when no
                // activity accepts it.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });

        Router.getInstance().register("/app/setting/notification", new RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                // A null activity is rejected at the start, since both the intent and its fallback
                // need its package name.
                if (null == activity) {
                    return false;
                }

                try {
                    Intent intent = new Intent();

                    // android 8.0引导
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 the package goes in Settings.EXTRA_APP_PACKAGE.
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                    } else {
                        // Older releases get the same action with "app_package" and "app_uid"
                        // extras instead.
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", activity.getPackageName());
                        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                    }

                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出现异常则跳转到应用设置界面
                    Intent intent = new Intent();
                    //下面这种方案是直接跳转到当前应用的设置界面。
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI built from this app's package name picks its details
                    // screen; this second start has no catch of its own.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public void onChanged() {
        // Every change notification runs registerRoutes again, so all routes are registered once
        // more on the shared Router.
        registerRoutes();
    }
}
