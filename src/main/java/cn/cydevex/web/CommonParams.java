/*
 * Adds the shared request params to a caller's JSONObject: user id and token from
 * AppGlobals.account, a device id, a category and a session id. The session id is a random UUID
 * made once when the class loads. It stays the same for the life of the process and is also the
 * device id when no context is available.
 */
package cn.cydevex.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.obvalia.utils.AccountProvider;
import com.obvalia.utils.AppCategory;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The params every request to the server carries: the account, the device, the product category
 * and this process's session.
 */
public final class CommonParams {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private CommonParams() {
    }

    public static void fill(JSONObject params, boolean overwrite) {
        fillWithCate(params, overwrite, AppCategory.getDefault());
    }

    /**
     * Without overwrite, values the caller already put stay.
     */
    public static void fillWithCate(JSONObject params, boolean overwrite, int cate) {
        // For example, params {"cate":3} filled with overwrite false and cate 7 keep 3, while
        // overwrite true writes 7.
        AccountProvider account = AppGlobals.account;
        // With no account, uid is 0 and token is empty; a null token also becomes empty.
        put(params, overwrite, "uid", account == null ? 0L : account.getUserId());
        put(params, overwrite, "token", account == null || account.getToken() == null ? "" : account.getToken());
        put(params, overwrite, "deviceid", getDeviceId());
        put(params, overwrite, "cate", cate);
        put(params, overwrite, "session", SESSION_ID);
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * The system's id, or one made once and kept in the app's preferences.
     */
    private static String getDeviceId() {
        Context context = AppContext.get();
        if (context == null) {
            return SESSION_ID;
        }
        // ANDROID_ID comes first. Only when it is null is the stored id read, and the first time a
        // new UUID is saved, so later calls return the same value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("common_params", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    private static void put(JSONObject params, boolean overwrite, String key, Object value) {
        if (overwrite || !params.has(key)) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }
        }
    }
}
