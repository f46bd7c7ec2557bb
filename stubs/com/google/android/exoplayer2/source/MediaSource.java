// ExoPlayer 2.9 stand-in (not on Maven Central): what SimpleExoPlayer.prepare takes.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
