/*
 * init copies the API helper's test-environment flag into the network settings.
 */
package com.alvevel.reading.app;

import com.obvalia.network.NetworkSettings;

import app.share.ApiHelper;

/**
 * Network configuration that follows the API environment.
 */
public class NetConfig {
    public static void init() {
        NetworkSettings.setTestEnv(ApiHelper.isTestEnv());
    }
}
