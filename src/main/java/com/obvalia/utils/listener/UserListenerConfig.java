/*
 * One static flag, false until setUserCustomListener changes it; the class is never instantiated.
 */
package com.obvalia.utils.listener;

/**
 * Whether the app installs its own user (account) listeners rather than the library defaults.
 */
public final class UserListenerConfig {
    private static boolean userCustomListener;

    private UserListenerConfig() {
    }

    public static void setUserCustomListener(boolean custom) {
        userCustomListener = custom;
    }
}
