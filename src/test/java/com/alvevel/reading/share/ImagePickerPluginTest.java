/*
 * Drives the web screen through its page bridge and checks what the native side answers. Album and
 * camera pictures come back as a type code plus Base64 image data. The page's file input gets the
 * chosen URI, the notch height follows the display cutout, and a share call raises a panel or a
 * full-screen preview. Each test starts from the page opened in openPage and calls a bridge method
 * with page.call. It plays the other app's part by feeding a result back through the activity
 * shadow, then reads the page's answer with page.answerTo and the id that call returned.
 */
package com.alvevel.reading.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.ImageView;

import apiserver.ApiServer;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.setting.TvSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import testsupport.AppDriver;
import testsupport.WebPage;

/** The web screen's plugin (notch height, camera and album pictures), page share and device info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ImagePickerPluginTest {
    private final AppDriver app = new AppDriver();
    /**
     * Set anew before every test: the web activity in front and the page wrapper used for bridge
     * calls.
     */
    private Activity web;
    private WebPage page;

    @Before
    public void openPage() {
        // Both run before app.start, so the app launched next already sees the server and the
        // accepted privacy terms.
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(TvSettingActivity.class);
        // The web screen is opened from the settings activity, and after settling it becomes the
        // front activity kept as web.
        WebViewActivity.open(app.front(), "https://www.reading.example/picturebook/upload.html");
        app.settle(200);
        web = app.front();
        page = new WebPage(web);
    }

    @Test
    public void albumAndCameraPicturesReachThePageAsBase64() throws Exception {
        // A real 20-by-10 PNG stands in for the album picture, so a decoded width of 20 in
        // assertPicture shows that this file's pixels reached the page.
        File picked = new File(web.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the select sheet offers the camera and the album
        String album = page.call("utils", "openSelectSheet", new JSONObject());
        // Item 1 of the select sheet is the album, and clicking it must start a GET_CONTENT pick
        // for a result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning RESULT_OK with the file URI completes the pick, so the answer must carry type
        // 2 and a picture 20 pixels wide.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertPicture(2, 20, (JSONObject) page.answerTo(album));

        // the camera asks for its permission first, then writes the photo where the plugin said
        ResolveInfo camera = new ResolveInfo();
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve to
        // something in the test environment.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        String shot = page.call("utils", "openCamera", new JSONObject());
        // No capture has started yet; the plugin first requests CAMERA and goes on only when the
        // result for request code 1001 reports it granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded in the shadow before the result is delivered, so a later
        // permission check by the plugin also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        web.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(web).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stripping the last segment must leave the provider's pictures root, so the output is a
        // content URI whose last segment is the file name.
        assertEquals("content://com.alvevel.reading.tv/pictures/", output.toString().replace(output.getLastPathSegment(), ""));
        // The test acts as the camera and writes a 30-pixel-wide JPEG into the app's external
        // Pictures folder under that name, so the answer must be type 1 with width 30.
        File photo = new File(web.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data intent, so the picture can only come from the output location
        // given earlier.
        shadowOf(web).receiveResult(capture, Activity.RESULT_OK, null);
        assertPicture(1, 30, (JSONObject) page.answerTo(shot));

        // CAMERA is already granted, so this call starts the capture at once; cancelling it
        // answers type 0 with empty data.
        String cancelled = page.call("utils", "openCamera", new JSONObject());
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        JSONObject none = (JSONObject) page.answerTo(cancelled);
        assertEquals(0, none.getInt("type"));
        assertEquals("", none.getString("data"));
    }

    @Test
    public void aPictureChosenForThePagesFileInputReachesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-element array lets the callback lambda store the URIs it receives.
        Uri[][] chosen = {null};
        // READ_EXTERNAL_STORAGE was granted first, so the chooser starts a GET_CONTENT pick
        // directly; the file chooser params are null.
        page.view.getWebChromeClient().onShowFileChooser(page.view, uris -> chosen[0] = uris, null);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The callback must get exactly the one URI from the result intent.
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
    }

    @Test
    public void bangHeightIsTheCutoutsTopInset() throws Exception {
        Rect top = new Rect(0, 0, 200, 60);
        // The cutout has a top inset of 60 and a 200-by-60 bounding rect at the top; getBangHeight
        // must answer that inset as statusBarHeight.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 60, 0, 0), null, top, null, null);
        web.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        JSONObject height = (JSONObject) page.answerTo(page.call("navigator", "getBangHeight", new JSONObject()));
        assertEquals(60, height.getInt("statusBarHeight"));
    }

    @Test
    public void pageShareOpensTheSharePanel() throws Exception {
        page.call("share", "share", new JSONObject().put("title", "好看的绘本").put("url", "https://www.reading.example/b.html"));
        // The panel is shown asynchronously, so the test waits for a showing dialog and then
        // settles so its content is laid out before the texts are searched.
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        app.settle(100);
        assertNotNull(WebPage.text(panel.getWindow().getDecorView(), "微信好友"));
        assertNotNull(WebPage.text(panel.getWindow().getDecorView(), "站内好友"));
    }

    @Test
    public void imageDataThatIsNotBase64FallsBackToTheAvatar() throws Exception {
        // The test only requires that a share panel still shows when image_data is not Base64;
        // reaching a showing dialog is the whole check.
        page.call("share", "share", new JSONObject().put("title", "好看的绘本").put("image_data", "not base64"));
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImageShareIsPreviewedAndATapClosesIt() throws Exception {
        // A media_type of 5 with an image URL shows a full-screen preview instead of the panel,
        // and the wait lasts until the image has loaded from the test server.
        page.call("share", "share", new JSONObject().put("media_type", 5)
                .put("url", "https://" + ApiServer.shared() + "/img/report-300x400.png"));
        ImageView image = app.settle(100).top().findViewById(R.id.civ_preview);
        app.until(() -> image.getDrawable() != null);
        // Clicking the preview's parent closes it, so its image view can no longer be found on
        // top.
        app.top().findViewById(R.id.cl_parent).performClick();
        app.settle(100);
        assertNull(app.top().findViewById(R.id.civ_preview));
    }

    @Test
    public void coreInfoGivesThePageTheMacAddresses() throws Exception {
        JSONObject info = (JSONObject) page.answerTo(page.call("core", "info", new JSONObject()));
        for (String key : new String[]{"wired_mac", "wireless_mac"}) {
            // Each MAC must be six lowercase hex pairs joined by colons or the literal "unknow";
            // the value itself is the failure message.
            assertTrue(info.getString(key), info.getString(key).matches("([0-9a-f]{2}:){5}[0-9a-f]{2}|unknow"));
        }
    }

    /**
     * Checks the type code, then decodes the Base64 data and the image bytes and compares the
     * bitmap's width; bytes that are not an image make decodeByteArray return null and the test
     * fail.
     */
    private static void assertPicture(int type, int width, JSONObject answer) throws Exception {
        assertEquals(type, answer.getInt("type"));
        byte[] jpeg = Base64.decode(answer.getString("data"), Base64.DEFAULT);
        assertEquals(width, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
