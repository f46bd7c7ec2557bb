// ExoPlayer 2.9 stand-in (not on Maven Central): the selected tracks (the one video track).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
