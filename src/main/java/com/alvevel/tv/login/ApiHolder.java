/*
 * Eager singleton created when the class loads; getInstance and getRepository return the same
 * object.
 */
package com.alvevel.tv.login;

import app.account.LoginTask;

/**
 * Holds the TV app's account requests and settings.
 */
public class ApiHolder {
    private static final ApiHolder instance = new ApiHolder();

    public static ApiHolder getInstance() {
        return instance;
    }

    public static ApiHolder getRepository() {
        return instance;
    }

    /**
     * The app starts only after the user agrees to the privacy policy.
     */
    public boolean isPrivacyCheckEnabled() {
        // Hard-wired to true, so the check applies in every build.
        return true;
    }

    /**
     * 游客登录
     */
    public void requestLogin(LoginTask.Callback callback) {
        // Each call starts a fresh LoginTask with the given callback.
        new LoginTask(callback).start();
    }
}
