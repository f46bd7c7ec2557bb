/*
 * createSource lists url first, then the same path and query on each host from
 * HostManager.getHosts, skipping any URL that is already in the list.
 */
package com.obvalia.network;

import android.net.Uri;

import com.obvalia.network.source.UrlSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL's mirror list: the URL itself, then the same URL on each of the app's other hosts.
 */
public class UrlSourceManager {
    private static final UrlSourceManager INSTANCE = new UrlSourceManager();

    public static UrlSourceManager getInstance() {
        return INSTANCE;
    }

    public UrlSource createSource(String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        Uri uri = Uri.parse(url);
        // A URL without an authority, such as a plain file path, gets no mirrors.
        if (uri.getAuthority() != null) {
            for (String host : HostManager.getHosts()) {
                String mirror = uri.buildUpon().encodedAuthority(host).build().toString();
                if (!urls.contains(mirror)) {
                    urls.add(mirror);
                }
            }
        }
        return new UrlSource(urls);
    }
}
