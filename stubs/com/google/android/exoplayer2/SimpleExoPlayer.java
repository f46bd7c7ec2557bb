// ExoPlayer 2.9 stand-in (not on Maven Central): a player with no decoder. It keeps the real states,
// opens the source through its data source, "renders" a first frame and moves its position with the
// looper's clock (SystemClock.uptimeMillis) while playing; callbacks are posted to the looper of the
// creating thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleExoPlayer {
    /** The size every source reports for its video. */
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;
    private MediaSource source;
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    /** Position at clockBaseMs; while playing the position runs on from there. */
    private long positionMs;
    private long clockBaseMs;

    SimpleExoPlayer() {
    }

    // Video outputs: this player draws no pixels, so any output (or none) is accepted.
    public void setVideoSurface(Surface surface) {
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void clearVideoTextureView(TextureView textureView) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    public void addListener(Player.EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        if (listener != null) {
            videoListeners.add(listener);
        }
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /** Analytics listeners get the same events as the other listeners. */
    public void addAnalyticsListener(Player.EventListener analyticsListener) {
        // ExoPlayer's AnalyticsListener is a separate interface whose callbacks each begin with an
        // EventTime; here an ordinary EventListener is taken and gets the plain callbacks.
        addListener(analyticsListener);
    }

    /**
     * Goes to BUFFERING at once; on the next looper turn the source is opened: READY with tracks, the
     * video size and the first frame, or IDLE and onPlayerError (TYPE_SOURCE) if it cannot be opened.
     */
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        durationMs = C.TIME_UNSET;
        state = Player.STATE_IDLE;
        positionMs = 0;
        setState(Player.STATE_BUFFERING);
        handler.post(() -> load(mediaSource));
    }

    private void load(MediaSource mediaSource) {
        if (mediaSource != source) {
            return;
        }
        MediaSource inner = mediaSource instanceof LoopingMediaSource
                ? ((LoopingMediaSource) mediaSource).getChildSource() : mediaSource;
        try {
            // The cast lets only an ExtractorMediaSource, bare or inside one LoopingMediaSource,
            // be played, and any other source throws ClassCastException. ExoPlayer plays any
            // MediaSource and reads the duration from the media itself.
            durationMs = ((ExtractorMediaSource) inner).prepareSource();
        } catch (IOException e) {
            source = null;
            setState(Player.STATE_IDLE);
            ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            dispatch(l -> l.onPlayerError(error));
            return;
        }
        positionMs = Math.min(positionMs, durationMs);
        dispatch(l -> l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray()));
        setState(Player.STATE_READY);
        handler.post(() -> {
            // Every source reports 1280x720 with no rotation and square pixels, whereas ExoPlayer
            // reports the decoded video's own size.
            videoListeners.forEach(l -> l.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT, 0, 1f));
            videoListeners.forEach(VideoListener::onRenderedFirstFrame);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            clockBaseMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** The whole source counts as buffered once it is open. */
    public int getBufferedPercentage() {
        return durationMs == C.TIME_UNSET ? 0 : 100;
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (state == Player.STATE_READY && playWhenReady) {
            return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - clockBaseMs);
        }
        return positionMs;
    }

    /**
     * Moves to positionMs (clamped to the duration once known); an ended player becomes READY again.
     * Listeners then get onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK) and onSeekProcessed.
     */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        clockBaseMs = SystemClock.uptimeMillis();
        if (state == Player.STATE_ENDED) {
            setState(Player.STATE_READY);
        } else {
            scheduleEnd();
        }
        dispatch(l -> l.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK));
        dispatch(Player.EventListener::onSeekProcessed);
    }

    /**
     * Ignored here, whereas ExoPlayer scales the audio output by this volume.
     */
    public void setVolume(float volume) {
    }

    /** Stops the clock and drops every pending callback and listener. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        source = null;
        state = Player.STATE_IDLE;
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.uptimeMillis();
        state = newState;
        notifyState();
    }

    private void notifyState() {
        boolean pwr = playWhenReady;
        int st = state;
        dispatch(l -> l.onPlayerStateChanged(pwr, st));
        scheduleEnd();
    }

    private void dispatch(Consumer<Player.EventListener> event) {
        handler.post(() -> listeners.forEach(event));
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (state == Player.STATE_READY && playWhenReady) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    /**
     * A looping source starts over (onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
     * any other ends.
     */
    private void onEndOfMedia() {
        if (source instanceof LoopingMediaSource) {
            positionMs = 0;
            clockBaseMs = SystemClock.uptimeMillis();
            scheduleEnd();
            dispatch(l -> l.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_PERIOD_TRANSITION));
        } else {
            setState(Player.STATE_ENDED);
        }
    }
}
