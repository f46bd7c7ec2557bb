package com.obvalia.utils;

/**
 * Process-wide objects set at start.
 */
public final class AppGlobals {
    public static volatile AccountProvider account;

    private AppGlobals() {
    }
}
