// ExoPlayer 2.9 stand-in (not on Maven Central): a playback error; the field c is its type (the name
// the app reads it by).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    /** The media source could not be opened or read. */
    public static final int TYPE_SOURCE = 0;

    public final int c;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.c = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
