/*
 * Keeps one process-wide DeviceInfoCallback; BaseWebView's core.info falls back to it when the
 * view has none of its own.
 */
package cn.cydevex.web;

/**
 * Settings every web view shares.
 */
public class WebEnvironment {
    private static DeviceInfoCallback deviceInfoCallback;

    public static void setDeviceInfoCallback(DeviceInfoCallback callback) {
        deviceInfoCallback = callback;
    }

    public static DeviceInfoCallback getDeviceInfoCallback() {
        return deviceInfoCallback;
    }
}
