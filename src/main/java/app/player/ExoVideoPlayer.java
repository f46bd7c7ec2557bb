/*
 * Adapts a SimpleExoPlayer to the VideoPlayer contract, turning ExoPlayer state, error, size, seek
 * and first-frame events into BasePlayer notifications. setDataSource only builds a MediaSource;
 * the ExoPlayer itself is created by the first prepareAsync (or prepare), which also attaches
 * whichever Surface, SurfaceView or TextureView was stored beforehand. Output setters can be
 * called before or after the player exists, because each keeps its target in a field for the next
 * preparation. The inner listener and the pendingFirstFrame flag together make the first-frame
 * callback fire once per preparation.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;

/**
 * a video player based on ExoPlayer
 */

public class ExoVideoPlayer extends BasePlayer {
    /**
     * Shared by all instances; it feeds bandwidth estimates to the adaptive track selection built
     * in prepareAsync.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private TextureView textureView;
    private SurfaceView surfaceView;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private SimpleExoPlayer exoPlayer;
    private Context context;
    private boolean looping = false;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectionParameters;
    private ExoEventListener exoEventListener;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    /**
     * True while a first-frame notification is owed; set by reset, by each preparation and by the
     * IDLE state, and cleared when the first frame is reported.
     */
    private boolean pendingFirstFrame;

    /**
     * Keeps the application context so the player does not hold an Activity. Reads go through a
     * DefaultDataSourceFactory that hands network URIs to an HTTP factory allowing cross-protocol
     * redirects (the final true argument), with the library's default connect and read timeouts.
     */
    public ExoVideoPlayer(Context context) {
        this.context = context.getApplicationContext();
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "exoplayer"));
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "exoplayer"), null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true);
        dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        exoEventListener = new ExoEventListener();
    }

    /**
     * Util.inferContentType classifies the URI by its extension; only progressive media
     * (C.TYPE_OTHER, such as an .mp4 path) is accepted, while DASH, HLS and SmoothStreaming URIs
     * throw IllegalStateException out of setDataSource.
     */
    private MediaSource createMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(
                        dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * The surface is stored so the next preparation can attach it even when no player exists yet.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        }
    }

    /**
     * Detaches the previous view before attaching the new one so the player renders to one
     * SurfaceView; the field is updated afterwards because the clear call needs the old view.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        if (exoPlayer != null) {
            exoPlayer.clearVideoSurfaceView(this.surfaceView);
            exoPlayer.setVideoSurfaceView(surfaceView);
            Log.d("Morgan", "exoplayer surface setSurfaceView " + surfaceView);
        }
        this.surfaceView = surfaceView;
    }

    /**
     * Same ordering as setSurfaceView: the old view is cleared through the field before the field
     * is overwritten.
     */
    public void setTextureView(TextureView textureView) {
        if (exoPlayer != null) {
            exoPlayer.clearVideoTextureView(this.textureView);
            exoPlayer.setVideoTextureView(textureView);
            Log.d("Morgan", "exoplayer surface setTextureView " + textureView);
        }
        this.textureView = textureView;
    }

    @Override
    public void release() {
        // reset runs first, so the first-frame flag, surface and size are cleared before the
        // player field is set to null. The event listener is kept for the next player.
        reset();

        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer.removeListener(exoEventListener);
            exoPlayer.removeVideoListener(exoEventListener);
            exoPlayer = null;
        }
    }

    /**
     * Clears only per-media state and rearms the first-frame flag; the ExoPlayer instance and the
     * stored views stay in place.
     */
    @Override
    public void reset() {
        pendingFirstFrame = true;
        surface = null;
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * With no player yet this just runs prepareAsync. Otherwise it reattaches outputs and prepares
     * the current mediaSource again; unlike prepareAsync it leaves playWhenReady untouched, so a
     * player that was set to play plays again once ready.
     */
    @Override
    public void prepare() throws IllegalStateException, IOException {
        if (exoPlayer == null) {
            // The first preparation builds the player.
            prepareAsync();
        } else {
            if (surface != null) {
                exoPlayer.setVideoSurface(surface);
            }
            if (textureView != null) {
                setTextureView(textureView);
            }

            if (surfaceView != null) {
                setSurfaceView(surfaceView);
            }
            if (looping) {
                exoPlayer.prepare(new LoopingMediaSource(mediaSource));
            } else {
                exoPlayer.prepare(mediaSource);
            }
            pendingFirstFrame = true;
        }
    }

    /**
     * Builds the player on the first call: an adaptive track selector with default parameters and
     * the shared bandwidth meter, this class's listener for state and video events, and an
     * EventLogger for debug logging. Every call then attaches stored outputs and prepares
     * mediaSource.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (exoPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);

            trackSelectionParameters = new DefaultTrackSelector.ParametersBuilder().build();
            trackSelector =
                    new DefaultTrackSelector(trackSelectionFactory);
            trackSelector.setParameters(trackSelectionParameters);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            exoPlayer.addListener(exoEventListener);
            exoPlayer.addVideoListener(exoEventListener);
            exoPlayer.addAnalyticsListener(new EventLogger(trackSelector));
        }

        // Outputs set before the player existed are attached here, before prepare is issued.
        if (surface != null) {
            exoPlayer.setVideoSurface(surface);
        }
        if (textureView != null) {
            setTextureView(textureView);
        }

        if (surfaceView != null) {
            setSurfaceView(surfaceView);
        }
        if (looping) {
            exoPlayer.prepare(new LoopingMediaSource(mediaSource));
        } else {
            exoPlayer.prepare(mediaSource);
        }
        // Preparation never starts playback by itself; the caller must call start(), which
        // VideoProxy does from its first-frame listener.
        exoPlayer.setPlayWhenReady(false);

        pendingFirstFrame = true;
    }

    /**
     * Returns 0 until a player exists; getDuration follows the same rule.
     */
    @Override
    public long getCurrentPosition() {
        long result = 0;
        if (exoPlayer != null) {
            result = exoPlayer.getCurrentPosition();
        }
        return result;
    }

    @Override
    public long getDuration() {
        long result = 0;
        if (exoPlayer != null) {
            result = exoPlayer.getDuration();
        }
        return result;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Counts as playing only in BUFFERING or READY with playWhenReady set; READY with
     * playWhenReady false (paused) gives false, and so does ENDED with it true.
     */
    @Override
    public boolean isPlaying() {
        boolean result = false;
        if (exoPlayer != null) {
            int playState = exoPlayer.getPlaybackState();
            Log.d("Morgan", "exoplayer isPlaying state:" + playState);
            if (playState == Player.STATE_BUFFERING || playState == Player.STATE_READY) {
                result = exoPlayer.getPlayWhenReady();
            }
        }
        return result;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        uri.toString();
        // Only builds the MediaSource for the next preparation; an unsupported URI type throws
        // here.
        mediaSource = createMediaSource(uri);
    }

    /**
     * Calls before the first preparation are ignored rather than queued; VideoProxy keeps its own
     * pending position for that case.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (null == exoPlayer) {
            return;
        }
        exoPlayer.seekTo(msec);
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * A null holder clears both the stored surface and the player's current output.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(leftVolume);
        }
    }

    /**
     * No-op until a player exists. pause and start only flip playWhenReady, so the player keeps
     * its buffered state.
     */
    @Override
    public void pause() throws IllegalStateException {
        if (null == exoPlayer) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void start() throws IllegalStateException {
        if (null == exoPlayer) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Receives ExoPlayer callbacks for the enclosing player and turns them into BasePlayer
     * notifications; buffering records that a BUFFERING_START info was sent without a matching
     * BUFFERING_END.
     */
    private class ExoEventListener extends Player.DefaultEventListener implements VideoListener {
        private boolean buffering = false;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d("Morgan", "player state exo :" + playbackState);
            // The end check runs before the switch so a BUFFERING to READY change emits
            // BUFFERING_END, and a change to ENDED also closes an open buffering period; the extra
            // value is the buffered percentage.
            if (buffering) {
                if (playbackState == Player.STATE_READY ||
                        playbackState == Player.STATE_ENDED) {
                    if (null != exoPlayer) {
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, exoPlayer.getBufferedPercentage());
                    }
                    buffering = false;
                }
            }

            switch (playbackState) {
                // IDLE rearms the first-frame notification for the next preparation.
                case Player.STATE_IDLE:
                    pendingFirstFrame = true;
                    Log.d("Morgan", "exoplayer state idle");
                    break;
                // Each BUFFERING callback sends a start info, even if one is already open.
                case Player.STATE_BUFFERING:
                    buffering = true;
                    Log.d("Morgan", "exoplayer state buffering");
                    if (null != exoPlayer) {
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, exoPlayer.getBufferedPercentage());
                    }
                    break;
                case Player.STATE_READY:
                    Log.d("Morgan", "exoplayer state ready " + playWhenReady);
                    break;
                case Player.STATE_ENDED:
                    Log.d("Morgan", "exoplayer state ended");
                    notifyCompletion();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // what is always MEDIA_ERROR_UNKNOWN here and extra carries ExoPlaybackException.type;
            // VideoProxy treats extra 0 (TYPE_SOURCE) as a source failure worth switching mirrors
            // for.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.type);
        }

        /**
         * videoWidth keeps the coded width while videoHeight is divided by the pixel aspect ratio:
         * 1920x1080 with ratio 1.0 stays 1080, with ratio 1.333 becomes 810. Listeners still get
         * the unscaled size with a 1:1 aspect pair.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Log.d("Morgan", "player state onVideoSizeChanged frame");
            videoWidth = width;
            videoHeight = (int) (height / pixelWidthHeightRatio);
            notifyVideoSizeChanged(width, height, 1, 1);
            if (unappliedRotationDegrees > 0) {
                // info code for a rotation the renderer did not apply
                notifyInfo(10001, unappliedRotationDegrees);
            }
        }

        /**
         * Later first-frame callbacks, such as after a surface change, are ignored until a
         * preparation or IDLE rearms the flag.
         */
        @Override
        public void onRenderedFirstFrame() {
            if (pendingFirstFrame) {
                notifyFirstFrame();
                pendingFirstFrame = false;
                Log.d("Morgan", "player state first exo frame");
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        /**
         * Reports each processed seek to the seek-complete listener; VideoProxy uses it to leave
         * PLAYBACKCOMPLETED.
         */
        @Override
        public void onSeekProcessed() {
            Log.d("Morgan", "player state onSeekProcessed");
            notifySeekComplete();
        }
    }
}
