// ExoPlayer 2.9 stand-in (not on Maven Central): the stand-in player has one track per source, so
// there is nothing to adapt between.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        /**
         * The meter is ignored, whereas ExoPlayer's adaptive selection uses it to pick a bitrate.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
