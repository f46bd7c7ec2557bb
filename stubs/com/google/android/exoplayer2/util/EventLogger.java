// ExoPlayer 2.9 stand-in (not on Maven Central): logs the player's events to logcat (tag EventLogger).
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Only state changes, errors and processed seeks are logged, whereas ExoPlayer's EventLogger also
 * logs tracks, position discontinuities and more.
 */
public class EventLogger extends Player.DefaultEventListener {
    public EventLogger(DefaultTrackSelector trackSelector) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("EventLogger", "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("EventLogger", "playerFailed [type " + error.type + "]", error);
    }

    @Override
    public void onSeekProcessed() {
        Log.d("EventLogger", "seekProcessed");
    }
}
