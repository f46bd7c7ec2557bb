// ExoPlayer 2.9 stand-in (not on Maven Central): the tracks of a prepared source (one video track).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
