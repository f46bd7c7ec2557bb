/*
 * A lazily created singleton that reads its three values from its preferences once, in the
 * constructor. Setters change only the fields, so nothing is stored until save writes all three
 * together.
 */
package app.kit.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvalia.utils.AppContext;

/**
 * Profile decorations kept across starts (preferences "profile_cache"); save() writes them.
 */
public class ProfileCache {
    private static ProfileCache instance;
    private final SharedPreferences prefs;
    private String dynamicUrl;
    private String pendantUrl;
    private long rt;

    private ProfileCache() {
        prefs = AppContext.get().getSharedPreferences("profile_cache", Context.MODE_PRIVATE);
        dynamicUrl = prefs.getString("dynamic_url", null);
        pendantUrl = prefs.getString("pendant_url", null);
        // rt defaults to 0, and the URLs to null, when nothing was saved.
        rt = prefs.getLong("rt", 0L);
    }

    /**
     * synchronized so that two threads asking first still get one instance.
     */
    public static synchronized ProfileCache getInstance() {
        if (instance == null) {
            instance = new ProfileCache();
        }
        return instance;
    }

    public void setDynamicUrl(String url) {
        dynamicUrl = url;
    }

    public void setPendantUrl(String url) {
        pendantUrl = url;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long value) {
        rt = value;
    }

    public void save() {
        // putString with a null URL removes that key, which reads back as null on the next start.
        prefs.edit().putString("dynamic_url", dynamicUrl).putString("pendant_url", pendantUrl)
                .putLong("rt", rt).apply();
    }
}
