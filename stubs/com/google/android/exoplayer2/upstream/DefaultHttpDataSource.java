// ExoPlayer 2.9 stand-in (not on Maven Central): the HTTP data source's default timeouts (the stand-in
// fetches nothing, see DefaultHttpDataSourceFactory).
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;

    private DefaultHttpDataSource() {
    }
}
