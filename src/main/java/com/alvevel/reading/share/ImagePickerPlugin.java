/*
 * Bridges a web page to the device camera, photo album and display insets. Page calls to
 * utils.openSelectSheet, openCamera or openAlbum store the page's responder in pickerCallback and
 * start a camera or album activity with request code 2001 or 2002. onActivityResult later decodes
 * the returned image, re-encodes it as JPEG and Base64, and answers the stored responder with a
 * type and data pair. The camera path shares photoFile and photoUri between openCamera and the
 * result handler, so each capture replaces the previous target. bindWebView sets up inset tracking
 * and registers the handlers, and getBangHeight answers whatever statusBarHeight holds at call
 * time.
 */
package com.alvevel.reading.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebPlugin;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebPluginHost;

import com.alvevel.business.widget.style.ActivityResultDispatcher;
import com.tencent.smtt.sdk.WebSettings;

import com.obvalia.utils.LogUtil;
import com.obvalia.utils.toast.ToastUtil;

import app.kit.data.Param;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImagePickerPlugin extends BaseWebPlugin {
    /**
     * Responder of the most recent picker request; each openSelectSheet, openCamera or openAlbum
     * call replaces it, so only the latest page request receives the result.
     */
    private WebBridge.Responder pickerCallback;
    /**
     * Answered for request code 1003 with the result code and a wordbookid extra; nothing in this
     * class assigns it, so that branch returns early while it is null.
     */
    private WebBridge.Responder wordBookCallback;
    /**
     * Top inset in pixels reported to the page by getBangHeight; it stays 0 until setupNotchInsets
     * fills it from the system dimension below Android P or from a display cutout on P and above.
     */
    private int statusBarHeight = 0;
    /**
     * Bottom safe inset of the display cutout, set together with statusBarHeight by the insets
     * listener.
     */
    private int safeInsetBottom;
    private Uri photoUri;

    /**
     * Target file of the latest camera capture; the 2001 result decodes the image from this path,
     * so it must still point at the file given to the camera when the result arrives.
     */
    File photoFile;

    /**
     * Dismissed when a camera or album result arrives, if one is set.
     */
    private cn.cydevex.ui.widget.dialog.BaseProgressDialogView loadingDialog;

    public ImagePickerPlugin(Activity activity, WebPluginHost webView) {
        super(activity, webView);
    }

    /**
     * Lets the user take a photo (openCamera) or pick one from the album (openAlbum); closing the
     * sheet answers type 0 with empty data, as nothing was picked.
     */
    private void showSelectSheet(Context context) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        openCamera();
                    } else {
                        openAlbum();
                    }
                })
                .setOnCancelListener(dialog -> {
                    Param response = new Param();
                    response.put("type", 0);
                    response.put("data", "");
                    pickerCallback.respond(response);
                })
                .show();
    }

    /**
     * Asks for camera permission first, and a denial sends the page no answer. When permission is
     * granted and an app handles ACTION_IMAGE_CAPTURE, a file is created and its URI passed as
     * EXTRA_OUTPUT so the full-size image lands there; the result comes back through
     * onActivityResult with request code 2001.
     */
    private void openCamera() {
        com.obvalia.utils.permission.PermissionHelper.getInstance().requestCameraPermission(this.activity, new com.obvalia.utils.permission.PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean realGrant) {
                if (realGrant) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // resolveActivity returns null when no app handles image capture; a toast is
                    // then shown and the page gets no answer.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        photoFile = createImageFile();
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoUri = FileProvider.getUriForFile(activity,
                                        "com.alvevel.reading.tv",
                                        photoFile);
                            } else {
                                photoUri = Uri.fromFile(photoFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            activity.startActivityForResult(intent, 2001);
                        }
                    } else {
                        ToastUtil.show("没有可用的相机");
                    }
                }
            }
        });
    }

    /**
     * Creates a JPEG named JPEG_ plus a yyyyMMdd_HHmmss stamp, an underscore, a random part from
     * createTempFile and .jpg, so two captures in the same second still get distinct names. The
     * file is stored in photoFile as well as returned.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir may return null when shared storage is unavailable, and
        // createTempFile then uses the system temporary directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    /**
     * Each web view gets its own plugin instance bound to the given activity and host.
     */
    @Override
    public cn.cydevex.webview.WebPlugin newPlugin(FragmentActivity activity, WebPluginHost webView) {
        return new ImagePickerPlugin(activity, webView);
    }

    /**
     * Routes results by request code: the web view's file chooser goes to WebJsHandler, 1003 to
     * the word book responder, 2001 to the camera branch and 2002 to the album branch. Results
     * that reach the end are also forwarded to ActivityResultDispatcher; the early returns for a
     * missing responder, a failed capture or an empty album result skip that forwarding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseWebView.REQUEST_CHOOSE_FILE) {
            // The chooser result is handled only when the host's web view helper is a
            // WebJsHandler; otherwise only the dispatcher receives it.
            if (getHost() != null && getHost().webView != null
                    && getHost().webView.getIWebViewHelper() instanceof WebJsHandler) {
                ((WebJsHandler) getHost().webView.getIWebViewHelper()).handleImagePickResult(data, resultCode);
            }
        } else if (requestCode == 1003) {
            if (wordBookCallback == null) {
                return;
            }
            Param response = new Param();
            // The raw result code is sent as type, for example RESULT_OK is -1 and RESULT_CANCELED
            // is 0; wordbookid is 0 when the extra is absent.
            response.put("type", resultCode);
            if (data != null) {
                response.put("wordbookid", data.getLongExtra("wordbookid", 0));
            }
            wordBookCallback.respond(response);
        } else if (requestCode == 2001) {
            if (pickerCallback == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // With EXTRA_OUTPUT set, the camera writes the image to photoFile rather than
            // returning it in data, so the file is decoded here. Type 1 marks a camera image, 2 an
            // album image, 0 nothing taken or picked.
            if (resultCode != Activity.RESULT_OK) {
                Param response = new Param();
                response.put("type", 0);
                response.put("data", "");
                pickerCallback.respond(response);
                return;
            }
            // The full-resolution file is decoded and re-encoded as JPEG through BitmapUtil;
            // Base64.DEFAULT inserts a line break every 76 characters, which the page's decoder
            // has to accept.
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            byte[] bitmapBytes = lib.media.common.BitmapUtil.toByteArray(bitmap, false,
                    Bitmap.CompressFormat.JPEG);
            String result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            Param response = new Param();
            response.put("type", 1);
            response.put("data", result);
            pickerCallback.respond(response);
        } else if (requestCode == 2002) {
            if (pickerCallback == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                // ACTION_GET_CONTENT returns no data when the user backs out, which is answered as
                // type 0.
                if (data == null) {
                    Param response = new Param();
                    response.put("type", 0);
                    response.put("data", "");
                    pickerCallback.respond(response);
                    return;
                }
                Uri uri = data.getData();
                // openInputStream resolves the content URI chosen in the picker; a
                // FileNotFoundException is only logged, and the page receives no answer for that
                // request.
                Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                byte[] bitmapBytes = lib.media.common.BitmapUtil.toByteArray(bitmap, false,
                        Bitmap.CompressFormat.JPEG);
                String result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                Param response = new Param();
                response.put("type", 2);
                response.put("data", result);
                pickerCallback.respond(response);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Passes the result on to the shared ActivityResultDispatcher for the current activity.
        ActivityResultDispatcher.getInstance().dispatch(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Called when the plugin is attached to a web view: starts inset tracking, installs device
     * info upload and web settings, and registers the page-callable handlers by module and method
     * name.
     */
    @Override
    public void bindWebView(BaseWebView webView) {
        super.bindWebView(webView);

        this.setupNotchInsets();
        webView.setUpLoadDeviceInfoImp(app.bootstrap.device.DeviceInfoUploader.create(getActivity()));
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowContentAccess(true);
        //  This should enable the Javascript to access the local files.
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Universal access stays off, so pages loaded from file URLs may read other files but not
        // reach other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //share
        webView.registerHandler("recite", "share", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                // Reads the share fields without responding; returning true marks the call as
                // handled.
                data.getInt("todaywords");
                data.getInt("todayduration");
                data.getInt("countdays");
                data.getInt("ratio");
                data.getLong("wordbookid");
                data.getString("name");
                data.getString("city");
                return true;
            }
        });
        //获取刘海高度
        webView.registerHandler("navigator", "getBangHeight", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                Param result = new Param();
                // Answers with the current value, so a call made before the insets listener has
                // run gets 0 on Android P and above.
                result.put("statusBarHeight", statusBarHeight);
                response.respond(result);
                return true;
            }
        });
        //选择图片
        webView.registerHandler("utils", "openSelectSheet", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                // The responder is stored before the sheet opens so the later result or the cancel
                // listener can answer this call.
                pickerCallback = response;
                showSelectSheet(activity);
                return true;
            }
        });
        //打开相机
        webView.registerHandler("utils", "openCamera", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                pickerCallback = response;
                openCamera();
                return true;
            }
        });
        //打开相册
        webView.registerHandler("utils", "openAlbum", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                pickerCallback = response;
                openAlbum();
                return true;
            }
        });
        // Accepted without any action or response.
        webView.registerHandler("recite", "endScoreLocal", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Responder response) {
                return true;
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels for the
     * current density.
     */
    public int getStatusBarHeight(Resources resources) {
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(identifier);
    }

    /**
     * On Android P and above the value arrives asynchronously from the decor view's window insets,
     * so statusBarHeight and safeInsetBottom update each time insets are applied on a screen with
     * a cutout and keep their values otherwise. Below P the height is read once from the system
     * dimension.
     */
    public void setupNotchInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android P 以上获取刘海屏的高度
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    if (insets == null) return insets;
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        LogUtil.log("cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            LogUtil.log("rects==null || rects.size()==0, is not notch screen");
                        } else {
                            LogUtil.log("rect size:" + rects.size());
                            for (Rect rect : rects) {
                                LogUtil.log("cutout.getSafeInsetTop():"
                                        + cutout.getSafeInsetTop()
                                        + ", cutout.getSafeInsetBottom():"
                                        + cutout.getSafeInsetBottom()
                                        + ", cutout.getSafeInsetLeft():"
                                        + cutout.getSafeInsetLeft()
                                        + ", cutout.getSafeInsetRight():"
                                        + cutout.getSafeInsetRight()
                                        + ", cutout.rects:" + rect);
                            }

                            // The top safe inset serves as the bar height; a cutout with a
                            // 96-pixel top inset makes getBangHeight answer 96.
                            statusBarHeight = cutout.getSafeInsetTop();
                            safeInsetBottom = cutout.getSafeInsetBottom();
                        }
                    }
                    return insets;
                }
            });
        } else {
            statusBarHeight = getStatusBarHeight(activity.getResources());
        }
    }

    public void openAlbum() {
        //开启相册
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2002);
    }

}
