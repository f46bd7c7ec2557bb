// ExoPlayer 2.9 stand-in (not on Maven Central): the constants the app and the stand-in player use.
package com.google.android.exoplayer2;

public final class C {
    /** Content types answered by Util.inferContentType. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    /** A time or duration not known yet. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
