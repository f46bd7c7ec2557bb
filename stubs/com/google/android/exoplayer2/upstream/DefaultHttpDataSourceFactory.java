// ExoPlayer 2.9 stand-in (not on Maven Central): its data source opens http and https URIs. No bytes
// are fetched; a host or path containing "error" or "invalid" stands for one that cannot be reached.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    /**
     * The user agent, timeouts and redirect flag are ignored, as no connection is made; ExoPlayer
     * applies them to each HTTP request.
     */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener,
            int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                throw new IOException("not an http(s) URI: " + uri);
            }
            checkReachable(uri);
        };
    }

    /** Throws for a URI whose host or path contains "error" or "invalid". */
    static void checkReachable(Uri uri) throws IOException {
        String where = (uri.getHost() + uri.getPath()).toLowerCase();
        if (where.contains("error") || where.contains("invalid")) {
            throw new IOException("cannot open " + uri);
        }
    }
}
