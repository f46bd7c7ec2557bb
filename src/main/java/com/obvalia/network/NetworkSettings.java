/*
 * Static switches that are read from any thread and so are volatile, plus one lazily created
 * instance that holds the params handler. HttpCanceller checks isNetworkEnabled on the pool thread
 * before perform. HttpTask and UploadTask call fillParams on every body. init both creates the
 * instance and sets the switch.
 */
package com.obvalia.network;

import android.content.Context;

import org.json.JSONObject;

import app.settings.SettingsManager;

import java.io.File;

/**
 * Whether the app may use the network, and the handler that fills the common params into every
 * request body.
 */
public class NetworkSettings {
    private static volatile boolean defaultEnabled = true;
    /**
     * Null means never set, in which case defaultEnabled decides; init and setNetworkEnabled fill
     * it in.
     */
    private static volatile Boolean enabled;
    private static volatile boolean testEnv;
    private static volatile boolean proxyDisabled;
    private static NetworkSettings instance;

    private volatile ParamsHandler paramsHandler;

    public static synchronized NetworkSettings with(Context context) {
        if (instance == null) {
            instance = new NetworkSettings();
        }
        return instance;
    }

    public static void init(Context context, boolean networkEnabled) {
        with(context);
        enabled = networkEnabled;
    }

    /**
     * The state used until setNetworkEnabled is called.
     */
    public static void setDefaultEnabled(boolean networkEnabled) {
        defaultEnabled = networkEnabled;
    }

    public static void setNetworkEnabled(Context context, boolean networkEnabled) {
        enabled = networkEnabled;
    }

    public static boolean isNetworkEnabled() {
        Boolean value = enabled;
        // For example, after setDefaultEnabled(false) alone this returns false; once init(ctx,
        // true) has run it returns true, whatever the default.
        return value == null ? defaultEnabled : value;
    }

    /**
     * Reloads the switches kept in the online config ("video_proxy_disabled": play media without
     * the caching proxy).
     */
    public static void refresh() {
        // Stays false until refresh first runs.
        proxyDisabled = SettingsManager.getInstance().getBoolean("video_proxy_disabled", false);
    }

    public static boolean isProxyDisabled() {
        return proxyDisabled;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public void setParamsHandler(ParamsHandler handler) {
        paramsHandler = handler;
    }

    void fillParams(JSONObject params) {
        // Read once into a local, so a handler swapped concurrently cannot become null between the
        // check and the call.
        ParamsHandler handler = paramsHandler;
        if (handler != null && params != null) {
            handler.handle(params);
        }
    }

    public interface ParamsHandler {
        void handle(JSONObject params);
    }

    /**
     * A file sent as one part of a multipart upload.
     */
    public static class FilePart {
        public final String name;
        public final File file;
        public final String mimeType;

        public FilePart(String name, File file, String mimeType) {
            this.name = name;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    /**
     * The outcome of a request: data is the whole response JSON (holding ent and ext).
     */
    public static class Result {
        /**
         * Public and mutable; HttpCanceller stores this object as its result field, and listeners
         * read these fields from there.
         */
        public boolean success;
        public JSONObject data;
        public int errorCode;
        private final String message;

        public Result(boolean success, JSONObject data, int errorCode, String message) {
            this.success = success;
            this.data = data;
            this.errorCode = errorCode;
            this.message = message;
        }

        public String errorMessage() {
            return message;
        }
    }
}
