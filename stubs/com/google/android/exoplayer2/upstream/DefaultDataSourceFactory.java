// ExoPlayer 2.9 stand-in (not on Maven Central): its data source opens local URIs (file, asset,
// content, android.resource, a bare path) itself and hands http(s) URIs to the base factory; any
// other scheme fails. As with HTTP, a host or path containing "error" or "invalid" cannot be opened.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private static final List<String> LOCAL = Arrays.asList(null, "file", "asset", "content", "android.resource");
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, null, new DefaultHttpDataSourceFactory(userAgent));
    }

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                baseFactory.createDataSource().open(uri);
            } else if (LOCAL.contains(scheme)) {
                DefaultHttpDataSourceFactory.checkReachable(uri);
            } else {
                // ExoPlayer's DefaultDataSource hands a scheme it does not know to the base data
                // source instead of failing.
                throw new IOException("unsupported scheme: " + uri);
            }
        };
    }
}
