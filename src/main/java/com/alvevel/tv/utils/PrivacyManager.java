/*
 * Keeps privacy consent in the "byLogin" SharedPreferences file as a boolean agree flag and an
 * integer version, plus a static list of listeners that are told of changes on request. Agreeing
 * writes version 1 and sets the flag only if its key has never been written. No write calls
 * notifyListeners; callers must call it themselves.
 */
package com.alvevel.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class PrivacyManager {
    /**
     * Not synchronized and never emptied; addListener skips a listener already present by equals.
     */
    private static ArrayList<PrivacyListener> listeners = new ArrayList<>();

    public static void addListener(PrivacyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isPrivacyAgreed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("byLogin", Context.MODE_PRIVATE);
        boolean result = false;
        if (preferences != null) {
            result = preferences.getBoolean("login_agree_privacy", false);
        }
        return result;
    }

    public static void markPrivacyAgreed(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("login_privacy_version", 1);
                editor.apply();
            }
        }

        saveAgreeFlag(activity);
    }

    public static void agreePrivacy(Activity activity) {
        saveAgreeFlag(activity);
        // markPrivacyAgreed calls saveAgreeFlag again; apply updates memory at once, so the second
        // call finds the key and writes nothing.
        markPrivacyAgreed(activity);
    }

    private static void saveAgreeFlag(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);
        if (preferences != null) {
            // Only the key's presence is checked, so a stored false is left as it is.
            if (!preferences.contains("login_agree_privacy")) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putBoolean("login_agree_privacy", true);
                    editor.apply();
                }
            }
        }
    }

    public static void notifyListeners() {
        for (PrivacyListener listener : listeners) {
            listener.onPrivacyChanged();
        }
    }

    public interface PrivacyListener {
        void onPrivacyChanged();

    }

}
