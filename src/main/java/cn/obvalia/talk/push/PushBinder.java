/*
 * Keeps the push service's client id bound to the logged-in account on the server. The id comes in
 * through onClientId and is saved to preferences, so the bind can run either then or after a later
 * successful login, whichever comes second. Logout starts an unbind and reports back through the
 * logout callback once it ends. Bind and unbind share one in-flight slot, pendingTask, and
 * starting either cancels whatever is still running. registerListeners must be called before the
 * login and logout hooks can reach this object.
 */
package cn.obvalia.talk.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.LogUtil;

import app.account.Account;
import app.account.LoginManager;
import app.bootstrap.AppInstances;
import app.share.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBinder implements LoginManager.LoginCallback, Account.LogoutListener {
    private static PushBinder instance;

    /**
     * Creates the single shared instance the first time it is asked for.
     */
    public static PushBinder getInstance() {
        if (instance == null) {
            instance = new PushBinder();
        }
        return instance;
    }

    /**
     * The bind or unbind request still running, or null; each request's finish callback and
     * cancelPendingRequest clear it.
     */
    private HttpCanceller pendingTask;
    /**
     * Holds the success flag of the most recent bind result.
     */
    private boolean pushEnabled;

    private void cancelPendingRequest() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    private PushBinder() {
    }

    private void bindPush() {
        String clientID = AppInstances.getPreferences().getString("PushBinder.ClientID", null);
        String token = AppInstances.getAccount().getToken();
        LogUtil.d("tryBind clientID: " + clientID + ", token: " + token);
        // Both values are needed. If the client id has not arrived yet, or nobody is logged in,
        // nothing is sent, and the later of onClientId or a successful login does the bind.
        if (!TextUtils.isEmpty(clientID) && !TextUtils.isEmpty(token)) {
            // A new bind replaces any request still running, including an unbind.
            cancelPendingRequest();
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                json.put("clientid", clientID);
                json.put("pushEnabled", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pendingTask = ApiHelper.requestLegacy("/push/bind", json, new HttpCanceller.Listener() {
                @Override
                public void onTaskFinish(HttpCanceller task) {
                    LogUtil.d("IM bind: onTaskFinish");
                    pendingTask = null;
                    pushEnabled = task.result.success;
                }
            });
        }
    }

    private void unbindPush(final Account.LogoutCallback callback) {
        String clientID = AppInstances.getPreferences().getString("PushBinder.ClientID", null);
        String token = AppInstances.getAccount().getToken();
        LogUtil.d("tryUnbind clientID: " + clientID + ", token: " + token);
        // Without a client id or token no server call is made, but the else branch still completes
        // the callback, so a logout is not left waiting.
        if (!TextUtils.isEmpty(clientID) && !TextUtils.isEmpty(token)) {
            cancelPendingRequest();
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                // Logout clears the account before the request would fill in the uid.
                json.put("uid", AppInstances.getAccount().getUserId());
                json.put("clientid", clientID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pendingTask = ApiHelper.requestLegacy("/push/unbind", json, new HttpCanceller.Listener() {
                @Override
                public void onTaskFinish(HttpCanceller task) {
                    pendingTask = null;
                    // Tells the logout flow the unbind is done only after the server request
                    // finishes.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Only a successful login triggers a bind; the error text is not used.
     */
    @Override
    public void onResult(boolean success, String error) {
        if (success) {
            bindPush();
        }
    }

    /**
     * The push service's client id (PushReceiver): kept for later logins, and bound now.
     */
    public void onClientId(String clientId) {
        // Stored under the same key that bindPush reads, so a later login can still bind with it.
        // apply() updates the in-memory preferences at once, so the bindPush call right after this
        // sees the new id.
        AppInstances.getPreferences().edit().putString("PushBinder.ClientID", clientId).apply();
        bindPush();
    }

    @Override
    public void onLogout(@NonNull Account.LogoutCallback callback) {
        unbindPush(callback);
    }

    /**
     * Both hooks must be in place before onResult and onLogout can be called on this object.
     */
    public void registerListeners() {
        AppInstances.getAccount().addLoginListener(this);
        AppInstances.getAccount().registerLogoutListener(this);
    }

}
