// ExoPlayer 2.9 stand-in (not on Maven Central): o() is onRenderedFirstFrame (the name the app
// overrides).
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /** onRenderedFirstFrame. */
    default void o() {
    }
}
