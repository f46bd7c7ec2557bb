/*
 * Sends one account request through ApiHelper.requestLegacy. When the answer holds an ent object,
 * it is written into the shared Account and the Account's login notifications fire before the
 * caller is told.
 */
package app.account;

import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;

import org.json.JSONObject;

import app.bootstrap.AppInstances;
import app.share.ApiHelper;

/**
 * Guest login: posts /account/guest/login (the common params carry the device id); the answer
 * {ent:{uid, token, guest, nickname, avatar}} becomes the signed-in account.
 */
public class LoginTask {
    private final String path;
    private final JSONObject params;
    private final Callback callback;
    /**
     * Set by start; calling cancel before start does nothing.
     */
    private HttpCanceller request;

    public LoginTask(Callback callback) {
        this("/account/guest/login", new JSONObject(), callback);
    }

    LoginTask(String path, JSONObject params, Callback callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    public void start() {
        request = ApiHelper.requestLegacy(path, params, task -> {
            NetworkSettings.Result result = task.result;
            // Success needs all three: a successful result, a data body and an ent object inside
            // it. A successful answer without ent counts as a failure and passes errorMessage on.
            JSONObject ent = result.success && result.data != null ? result.data.optJSONObject("ent") : null;
            if (ent != null) {
                Account account = AppInstances.getAccount();
                // updateFromJson must run before onLogin, so that listeners read the new uid and
                // token.
                account.updateFromJson(ent);
                account.onLogin();
            }
            if (callback != null) {
                callback.onLoginResult(ent != null, ent != null ? null : result.errorMessage());
            }
        });
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public interface Callback {
        void onLoginResult(boolean success, String msg);
    }
}
