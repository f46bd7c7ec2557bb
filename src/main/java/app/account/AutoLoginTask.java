/*
 * Reuses LoginTask's request and result handling with the autologin path. A successful answer
 * updates the Account and fires onLogin, just as a guest login does.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renews an expired token: posts /account/autologin {uid, token, login_identify}.
 */
public class AutoLoginTask extends LoginTask {

    public AutoLoginTask(long uid, String token, String loginIdentify, OnLoginFinishedListener listener) {
        // The listener is wrapped as a LoginTask.Callback and called without a null check, so it
        // must not be null.
        super("/account/autologin", params(uid, token, loginIdentify),
                (success, msg) -> listener.onLoginFinished(success, msg));
    }

    private static JSONObject params(long uid, String token, String loginIdentify) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid).put("token", token).put("login_identify", loginIdentify);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, String message);
    }
}
