// ExoPlayer 2.9 stand-in (not on Maven Central): a progressive file read through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    /** Duration of a source whose URI names none (query parameter duration, in ms). */
    public static final long DEFAULT_DURATION_MS = 60_000;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Opens the URI (IOException when it cannot be opened) and returns the media's duration in ms:
     * the URI's "duration" query parameter, at least 1, else DEFAULT_DURATION_MS.
     */
    public long prepareSource() throws IOException {
        // ExoPlayer takes the duration from the extracted media. Here it comes only from the URI,
        // so the bytes behind it never matter, and a missing parameter always gives 60 s.
        dataSourceFactory.createDataSource().open(uri);
        String duration = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
        try {
            return duration == null ? DEFAULT_DURATION_MS : Math.max(1, Long.parseLong(duration));
        } catch (NumberFormatException e) {
            throw new IOException("unreadable media: " + uri, e);
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
