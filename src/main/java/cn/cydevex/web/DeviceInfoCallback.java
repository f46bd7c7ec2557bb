/*
 * The object starts empty; whatever the implementation puts in it goes back to the page as the
 * answer's data.
 */
package cn.cydevex.web;

import org.json.JSONObject;

/**
 * Fills the device fields a page asks for with core.info.
 */
public interface DeviceInfoCallback {
    void fillDeviceInfo(JSONObject object);
}
