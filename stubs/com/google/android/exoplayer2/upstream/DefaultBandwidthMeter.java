// ExoPlayer 2.9 stand-in (not on Maven Central): no bytes are transferred, so there is no estimate
// to keep.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
