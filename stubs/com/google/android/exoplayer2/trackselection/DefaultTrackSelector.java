// ExoPlayer 2.9 stand-in (not on Maven Central): the stand-in player has one track per source, so
// every parameter set selects it.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    /**
     * Ignored here, whereas ExoPlayer applies the parameters and may reselect tracks.
     */
    public void setParameters(Parameters parameters) {
    }

    public static final class Parameters {
    }

    public static final class ParametersBuilder {
        public Parameters build() {
            return new Parameters();
        }
    }
}
