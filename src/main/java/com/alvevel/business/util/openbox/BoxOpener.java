/*
 * Sends a request to open a box at a given location, with extra entries merged into the JSON
 * parameters, and passes the legacy API result back to the caller. On success with an "ent"
 * object, the image URL and text from its "info" object go to onRedirect, and an OpenBox event is
 * posted on the default EventBus so other subscribers can react. A failure goes either to onError
 * or to a toast.
 */
package com.alvevel.business.util.openbox;

import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastUtil;

import app.share.ApiHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxOpener {
    public static void openBox(int location, Map<String, Object> extra, final OpenBoxCallback boxCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("location", location);
            // Extra entries are copied after location, so an extra key named location overwrites
            // it; a null map adds nothing.
            if (extra != null) {
                for (Map.Entry<String, Object> item : extra.entrySet()) {
                    params.put(item.getKey(), item.getValue());
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whatever parameters
            // were put before it.
            e.printStackTrace();
        }

        ApiHelper.requestLegacy("/base/growthsystem/box/open", params,
                new HttpCanceller.Listener() {
                    @Override
                    public void onTaskFinish(HttpCanceller response) {
                        NetworkSettings.Result httpResult = response.result;
                        if (httpResult.success) {
                            JSONObject ent = httpResult.data.optJSONObject("ent");
                            // A successful response without ent produces no callback and no event.
                            if (ent != null) {
                                JSONObject exchangeInfo = ent.optJSONObject("info");
                                final String imgUrl = exchangeInfo.optString("url");
                                String des = exchangeInfo.optString("text");
                                // onRedirect always gets null for its extra argument here.
                                boxCallback.onRedirect(imgUrl, des, null);
                                EventBus.getDefault().post(new EventMessage(BoxEvent.OpenBox));
                            }
                        } else {
                            // Only an error code of -1 reaches the caller's onError; every other
                            // code is shown to the user as a toast, and the callback is not told.
                            if (httpResult.errorCode == -1) {
                                boxCallback.onError(httpResult.errorMessage());
                            } else {
                                ToastUtil.show(httpResult.errorMessage());
                            }
                        }
                    }
                });
    }

    public enum BoxEvent {
        OpenBox
    }

    public interface OpenBoxCallback {
        public void onRedirect(String imgUrl, String imgDes, Map<String, Object> extra);

        public void onError(String error);
    }
}
