/*
 * Installs one process-wide CookieManager as the default CookieHandler, which HttpURLConnection
 * consults on every request.
 */
package com.obvalia.network;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Sets up the HTTP client the requests share: cookies set by the servers are kept and sent back.
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // An existing CookieManager is kept, so repeated init calls do not drop stored cookies.
        // ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does not match the responding host.
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        }
    }
}
