/*
 * One shared instance. processErrorDia shows the prompt through GuestLoginManager, and its
 * callback starts the login activity only when login is chosen.
 */
package com.alvevel.business.guest.processor;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.GuestLoginManager;

/**
 * Answers a visitor-auth failure (a guest reached something that needs a login) with the guest
 * prompt on the front activity; choosing to log in opens the login screen.
 */
public class GuestDiaProcessor {
    public static final GuestDiaProcessor INSTANCE = new GuestDiaProcessor();

    private static final String LOGIN_ACTIVITY = "com.alvevel.tv.TvLoginActivity";

    public void processErrorDia(Activity activity) {
        // Anything other than a FragmentActivity that is still running gets no prompt, and the
        // call returns quietly.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        GuestLoginManager.showGuestDialog((FragmentActivity) activity, false, login -> {
            if (login) {
                // The activity is started by its class name string. If that activity is missing
                // from the app, startActivity throws ActivityNotFoundException.
                activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
            }
        });
    }
}
