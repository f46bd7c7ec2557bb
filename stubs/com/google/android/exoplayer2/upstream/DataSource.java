// ExoPlayer 2.9 stand-in (not on Maven Central): opens a URI or fails with IOException.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /**
     * ExoPlayer's open takes a DataSpec and returns the length; this one only succeeds or throws.
     */
    void open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
