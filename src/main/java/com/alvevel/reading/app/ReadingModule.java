/*
 * Eager singleton whose init hands off to the profile manager.
 */
package com.alvevel.reading.app;

import com.alvevel.reading.profile.user.UserProfileManager;

/**
 * The reading module, started once privacy is agreed: the profile manager follows account changes
 * from then on and loads the current user's profile (not for guests).
 */
public class ReadingModule {
    private static final ReadingModule instance = new ReadingModule();

    public static ReadingModule getInstance() {
        return instance;
    }

    public void init() {
        // Calling onAccountChanged here loads the current account's profile now, rather than
        // waiting for the next account change.
        UserProfileManager.getInstance().onAccountChanged();
    }
}
