/*
 * A shared instance checks permissions and, for the camera, asks the system, keeping the callback
 * in one slot until onRequestPermissionsResult delivers the answer.
 */
package com.obvalia.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions: checks, and one request at a time whose result (forwarded by
 * BaseActivity.onRequestPermissionsResult) goes to its callback.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    /**
     * Only one request waits at a time; a new request replaces an earlier waiting callback.
     */
    private PermissionCallback pending;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public boolean hasPhotoPermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestCameraPermission(Activity activity, PermissionCallback callback) {
        // Already granted: the callback runs at once and no system prompt appears.
        if (hasCameraPermission(activity)) {
            callback.onResult(true);
            return;
        }
        pending = callback;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // The slot is cleared before the callback runs, so the callback may start a new request.
        PermissionCallback callback = pending;
        pending = null;
        if (callback != null) {
            // An empty result, which the system reports when the request is interrupted, counts as
            // denied; [GRANTED, DENIED] also gives false.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(all);
        }
    }

    private static boolean granted(Context context, String permission) {
        // Before API 23 permissions are granted at install, so every check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onResult(boolean realGrant);
    }
}
