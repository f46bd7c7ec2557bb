/*
 * Adds the wired and wireless MAC addresses to the device-info JSON supplied by the web layer.
 * Each address is looked up through AppController.getMacAddress and cached on the controller.
 */
package app.bootstrap;

import android.text.TextUtils;

import cn.cydevex.web.DeviceInfoCallback;

import org.json.JSONObject;

/**
 * 当获取Mac地址时的回调
 */
public class MacInfoCallback implements DeviceInfoCallback {
    final AppController controller;

    public MacInfoCallback(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void fillDeviceInfo(JSONObject object) {
        // The fallback string is non-empty, so even a failed lookup is cached and not retried.
        if (TextUtils.isEmpty(controller.wiredMac)) {
            controller.wiredMac = controller.getMacAddress(false);
        }
        if (TextUtils.isEmpty(controller.wirelessMac)) {
            controller.wirelessMac = controller.getMacAddress(true);
        }
        // If put throws, the error is only printed, and the object keeps whatever was written
        // before it.
        try {
            object.put("wired_mac", controller.wiredMac);
            object.put("wireless_mac", controller.wirelessMac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
