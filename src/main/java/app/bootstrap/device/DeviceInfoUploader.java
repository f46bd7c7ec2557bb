/*
 * Builds the DeviceInfoCallback for the web bridge as a MacInfoCallback bound to the AppController
 * instance; a new callback is made on each call.
 */
package app.bootstrap.device;

import android.app.Activity;

import cn.cydevex.web.DeviceInfoCallback;

import app.bootstrap.AppController;
import app.bootstrap.MacInfoCallback;

/**
 * The device info a web page may ask for (the MAC addresses).
 */
public final class DeviceInfoUploader {
    private DeviceInfoUploader() {
    }

    public static DeviceInfoCallback create(Activity activity) {
        return new MacInfoCallback(AppController.getInstance());
    }
}
