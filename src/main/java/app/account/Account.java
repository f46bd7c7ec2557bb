/*
 * Keeps the signed-in identity in one SharedPreferences file, named by AccountConfig, and tells
 * three listener lists about changes. Login tasks write the server's answer with updateFromJson
 * and then call onLogin, which notifies the change listeners before the login callbacks. Logout
 * runs the logout listeners, wipes the file, notifies the change listeners and posts an event on
 * the default EventBus. Every getter reads the preferences directly, so a write made with apply is
 * seen by the next read in this process. The copy-on-write lists let a listener add or remove
 * listeners while it is being notified.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvalia.utils.AccountProvider;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;

import de.greenrobot.event.EventBus;
import framework.service.account.LoginEventType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user (a guest made for this device, or a real user): id, token and profile basics,
 * kept in SharedPreferences. uid 0 means nobody is signed in.
 */
public class Account implements AccountProvider {
    private final SharedPreferences prefs;
    private final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LoginManager.LoginCallback> loginListeners = new CopyOnWriteArrayList<>();
    private final List<LogoutListener> logoutListeners = new CopyOnWriteArrayList<>();

    /**
     * The preferences come from the application context, so the Account does not depend on any
     * screen. Two Accounts built with the same prefsName share one store.
     */
    private Account(AccountConfig config) {
        prefs = AppContext.get().getSharedPreferences(config.prefsName, Context.MODE_PRIVATE);
    }

    public static Account create(AccountConfig config) {
        return new Account(config);
    }

    @Override
    public long getUserId() {
        return prefs.getLong("uid", 0L);
    }

    @Override
    public String getToken() {
        return prefs.getString("token", "");
    }

    public boolean isGuest() {
        return prefs.getBoolean("guest", false);
    }

    public boolean isLogin() {
        // getUserId also returns 0 when no uid is stored, so a fresh install and a cleared logout
        // both count as signed out.
        return getUserId() != 0L;
    }

    public String getNickName() {
        return prefs.getString("nickname", "");
    }

    public String getAvatar() {
        return prefs.getString("avatar", "");
    }

    public String describe() {
        return "uid=" + getUserId() + " guest=" + isGuest() + " token=" + getToken();
    }

    /**
     * JSON text with the identity the server renews the token for (login_identify).
     */
    public String loginInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("uid", getUserId());
            info.put("login_identify", prefs.getString("login_identify", ""));
        } catch (JSONException ignored) {
        }
        return info.toString();
    }

    /**
     * Writes only the four credential fields in one edit. nickname, avatar and login_identify keep
     * their values, and no listener is told.
     */
    public void updateLoginInfo(boolean guest, long uid, String pw, String token) {
        prefs.edit().putBoolean("guest", guest).putLong("uid", uid).putString("pw", pw)
                .putString("token", token).apply();
    }

    /**
     * Takes the fields a login answer carries ({uid, token, guest, nickname, avatar,
     * login_identify}); missing ones keep their values.
     */
    public void updateFromJson(JSONObject json) {
        // Each opt call falls back to the stored value, so a field the answer leaves out is
        // rewritten with itself. login_identify takes its own key first, then phone, then the
        // stored value: {"phone":"x"} with no login_identify stores x. Nothing is notified here;
        // callers call onLogin afterwards.
        prefs.edit().putLong("uid", json.optLong("uid", getUserId()))
                .putString("token", json.optString("token", getToken()))
                .putBoolean("guest", json.optBoolean("guest", isGuest()))
                .putString("nickname", json.optString("nickname", getNickName()))
                .putString("avatar", json.optString("avatar", getAvatar()))
                .putString("login_identify", json.optString("login_identify",
                        json.optString("phone", prefs.getString("login_identify", ""))))
                .apply();
    }

    /**
     * Tells the change and login listeners that a user has signed in.
     */
    public void onLogin() {
        notifyChanged();
        for (LoginManager.LoginCallback callback : loginListeners) {
            // error is always null here, since onLogin only reports success.
            callback.onResult(true, null);
        }
    }

    /**
     * The logout listeners run first (they may still read the token), then the state is cleared
     * and kLoggedOut is posted.
     */
    public void logout() {
        for (LogoutListener listener : logoutListeners) {
            // The loop does not wait for onComplete; the preferences are cleared as soon as every
            // onLogout call has returned.
            listener.onLogout(() -> LogUtil.d("logout step done: " + listener));
        }
        // clear removes every key in the file, including pw, nickname and login_identify, so
        // isLogin is already false when the change listeners run.
        prefs.edit().clear().apply();
        notifyChanged();
        EventBus.getDefault().post(new EventMessage(LoginEventType.kLoggedOut));
    }

    private void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onAccountChanged();
        }
    }

    public void addListener(OnChangeListener listener) {
        // Only change listeners are checked for duplicates. addLoginListener and
        // registerLogoutListener add the same listener again on each call, so it would then be
        // called twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void addLoginListener(LoginManager.LoginCallback callback) {
        loginListeners.add(callback);
    }

    public void registerLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    public interface OnChangeListener {
        void onAccountChanged();
    }

    public interface LogoutListener {
        void onLogout(LogoutCallback callback);
    }

    /**
     * A logout listener calls this when its own logout step has finished.
     */
    public interface LogoutCallback {
        void onComplete();
    }
}
