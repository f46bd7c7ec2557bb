/*
 * Wraps an ExoVideoPlayer in a PlayerState machine, with optional proxy rewriting of URLs,
 * analytics events and failover to other sources of the same URL. setDataSource, accepted only in
 * IDEL, moves through INITIALIZED to PREPARIING; the wrapped first-frame callback then moves to
 * PREPARED, applies any pending seek and volume and starts playback unless the user paused. start
 * posts progressRunnable on the main looper, which reports position to the listeners every
 * progressIntervalMs until pause, stop, reset, completion or an error removes it. Seeks requested
 * before preparation are kept in seekPosition and applied at the first frame.
 */
package app.player.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alvevel.media.video.ui.AbstractControlView;
import com.obvalia.network.NetworkSettings;
import com.obvalia.network.UrlSourceManager;
import com.obvalia.network.source.UrlSource;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.toast.ToastUtil;

import app.analytics.Analytics;
import app.media.video.R;
import app.player.ExoVideoPlayer;
import app.player.VideoPlayer;
import cn.cydevex.player.PlayerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * adds state control above the video player
 */

public class VideoProxy {
    /**
     * Bound to the main looper, so progress and view-state callbacks run on the UI thread whatever
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    /**
     * The url after optional proxy rewriting; the player opens this one, and the prepare,
     * prepare_cancel and prepared events report it.
     */
    private String proxiedUrl;
    /**
     * Cached at the first frame and passed to the progress listener; it is not refreshed
     * afterwards.
     */
    private int duration;
    /**
     * Position applied after the next first frame, then cleared. It is set by seeks made before
     * preparation and by source switches after an error.
     */
    private int seekPosition;
    /**
     * Set by pause and cleared by start even when the current state makes those calls no-ops, so a
     * pause during preparation stops the first frame from autostarting.
     */
    private boolean pausedByUser = false;
    /**
     * Last requested volume; 0 counts as unset and is not reapplied at the first frame.
     */
    private float volume;
    private VideoPlayer player;
    private UrlSource urlSource;
    private VideoPlayer.OnErrorListener errorListener;
    private ViewStateListener viewStateListener;
    private int progressIntervalMs = 500;
    private PlayerState state;
    private StateListener stateListener;
    private ProgressListener progressListener;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null) {
                progressListener.onProgress(getCurrentPosition(), duration);
            }

            if (viewStateListener != null) {
                viewStateListener.onViewStateChanged(buildControlState());
            }

            // Removing pending copies before reposting keeps one tick chain: start posts the
            // runnable on every call, and without the removal two starts would run two chains at
            // double rate.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, progressIntervalMs);
        }

    };


    private long prepareStartTime = 0;

    /**
     * Installing wrappers with null user listeners makes completion, error, first-frame and seek
     * transitions work even if the caller never sets listeners; later setters replace these
     * wrappers.
     */
    public VideoProxy() {
        player = new ExoVideoPlayer(AppContext.get());
        state = PlayerState.IDEL;
        setErrorListener(null);
        setCompletionListener(null);
        setSeekCompleteListener(null);
        setPrepareListener(null);
    }

    /**
     * Every transition goes to the state listener and, with a fresh PlayStatus snapshot, to the
     * view-state listener.
     */
    private void notifyStateChanged() {
        Log.i("Morgan", "VideoProxy currstate = " + state);
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }

        if (viewStateListener != null) {
            viewStateListener.onViewStateChanged(buildControlState());
        }
    }

    private void reportError(String path, int what, int extra) {
        Map<String, String> params = createEventParams(path);
        params.put("what", "" + what);
        params.put("extra", "" + extra);
        Analytics.onEvent(AppContext.get(), "exoplayer", "error", params);
    }

    /**
     * Records the start time so reportPrepared can send the elapsed milliseconds as
     * start_duration.
     */
    private void reportPrepare(String path) {
        prepareStartTime = System.currentTimeMillis();
        Analytics.onEvent(AppContext.get(), "exoplayer", "prepare", createEventParams(path));
    }

    private void reportPrepareCancel(String path) {
        Analytics.onEvent(AppContext.get(), "exoplayer", "prepare_cancel", createEventParams(path));
    }

    private void reportPrepared(String path) {
        Map<String, String> params = createEventParams(path);
        params.put("start_duration", "" + (System.currentTimeMillis() - prepareStartTime));
        Analytics.onEvent(AppContext.get(), "exoplayer", "prepared", params);
    }

    private void reportSwitchSource(String path) {
        Analytics.onEvent(AppContext.get(), "exoplayer", "switch_source", createEventParams(path));
    }

    private Map<String, String> createEventParams(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("videoPath", path);
        return params;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    /**
     * Returns false in IDEL, ERROR and END without asking the player; otherwise defers to its
     * BUFFERING/READY plus playWhenReady check.
     */
    public boolean isPlaying() {
        if (state == PlayerState.IDEL ||
                state == PlayerState.ERROR ||
                state == PlayerState.END) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Relies on code order: PREPARED through PLAYBACKCOMPLETED (12 to 16) count as prepared, while
     * INITIALIZED, PREPARIING, IDEL, END and ERROR do not.
     */
    public boolean isPrepared() {
        return state.getCode() >= PlayerState.PREPARED.getCode();
    }

    /**
     * Acts on the player only in STRARED or PAUSED, and stops the progress ticker with it.
     */
    public void pause() {
        pausedByUser = true;
        if (state == PlayerState.PAUSED ||
                state == PlayerState.STRARED) {
            player.pause();
            state = PlayerState.PAUSED;

            notifyStateChanged();
            handler.removeCallbacks(progressRunnable);
        }
    }


    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Opens a new path on the existing player, as the error listener does when switching sources.
     * It needs a code of at least INITIALIZED, so IDEL, END and ERROR ignore it. It uses prepare
     * rather than prepareAsync, keeping the player's play-when-ready setting, and any stored
     * seekPosition is applied at the next first frame.
     */
    public void open(String path) {
        if (state.getCode() >= PlayerState.INITIALIZED.getCode()) {
            // A preparation replaced before its first frame is reported as cancelled.
            if (state == PlayerState.PREPARIING) {
                reportPrepareCancel(proxiedUrl);
            }
            try {
                handler.removeCallbacks(progressRunnable);
                this.url = path;
                NetworkSettings.refresh();
                proxiedUrl = NetworkSettings.isProxyDisabled() ? this.url
                        : PlayerProxy.getProxyUrl(this.url);

                player.setDataSource(AppContext.get(), Uri.parse(proxiedUrl));
                reportPrepare(proxiedUrl);
                player.prepare();
                state = PlayerState.PREPARIING;

                notifyStateChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // Extra 999 is nonzero, so this failure goes to ERROR and never triggers another
                // source switch.
                if (errorListener != null) {
                    errorListener.onError(player, -999, 999);
                }
            }
        }
    }


    /**
     * Releases the player; afterwards setDataSource and open are ignored until reset returns the
     * state to IDEL.
     */
    public void stop() {
        player.release();
        state = PlayerState.END;

        notifyStateChanged();
        handler.removeCallbacks(progressRunnable);
    }

    public void reset() {
        player.reset();
        state = PlayerState.IDEL;

        notifyStateChanged();
        handler.removeCallbacks(progressRunnable);
    }


    public void seekByFraction(float fraction) {
        seekToFraction(fraction);
    }

    /**
     * In prepared states the seek goes straight to the player; otherwise it is stored. Example:
     * seekTo(30000) during PREPARIING sets seekPosition to 30000, which the first-frame wrapper
     * replays once the state is PREPARED. A stored 0 means no pending seek.
     */
    public void seekTo(int mesc) {
        if (state == PlayerState.PREPARED ||
                state == PlayerState.STRARED ||
                state == PlayerState.PAUSED ||
                state == PlayerState.PLAYBACKCOMPLETED) {
            player.seekTo(mesc);
        } else {
            seekPosition = mesc;
        }
    }

    /**
     * Takes a fraction of the known duration: 0.25 of 120000 ms gives 30000. Before preparation
     * getDuration is 0, so this seeks to 0.
     */
    public void seekToFraction(float fraction) {
        seekTo((int) (getDuration() * fraction));
    }

    public void seekToMillis(long msec) {
        seekTo((int) msec);
    }

    /**
     * Runs only from IDEL, so a second call without reset is ignored. Listeners see two
     * transitions: INITIALIZED once the source is set, then PREPARIING once prepareAsync is
     * issued.
     */
    public void setDataSource(Context context, String path) {
        if (state != PlayerState.IDEL) {
            return;
        }

        this.url = path;
        NetworkSettings.refresh();
        proxiedUrl = NetworkSettings.isProxyDisabled() ? this.url
                : PlayerProxy.getProxyUrl(this.url);
        // Each new url gets its own source list (its mirrors).
        urlSource = UrlSourceManager.getInstance().createSource(url);

        try {
            player.setDataSource(context, Uri.parse(proxiedUrl));

            state = PlayerState.INITIALIZED;

            notifyStateChanged();

            reportPrepare(proxiedUrl);
            player.prepareAsync();
            state = PlayerState.PREPARIING;

            notifyStateChanged();

        } catch (Exception e) {
            e.printStackTrace();
            // Extra 100 is nonzero, so a failed setup goes straight to ERROR without trying other
            // sources.
            if (errorListener != null) {
                errorListener.onError(player, -100, 100);
            }
        }
    }

    /**
     * Ignored in IDEL, END and ERROR, so it must follow setDataSource.
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (state != PlayerState.IDEL &&
                state != PlayerState.END &&
                state != PlayerState.ERROR) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Completion moves to PLAYBACKCOMPLETED and stops the ticker before the user listener is told.
     */
    public void setCompletionListener(final VideoPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(VideoPlayer videoPlayer) {
                state = PlayerState.PLAYBACKCOMPLETED;

                notifyStateChanged();
                handler.removeCallbacks(progressRunnable);
                if (listener != null) {
                    listener.onCompletion(videoPlayer);
                }
            }
        });
    }

    /**
     * Each failure is reported with the unproxied url and the listener returns true. Extra 0 (the
     * source error type from ExoVideoPlayer) marks the url failed and, if the UrlSource has
     * another mirror, opens it at the current position without entering ERROR. Otherwise the state
     * becomes ERROR, IO, server-died and timeout codes get the network toast, and the user
     * listener is called.
     */
    public void setErrorListener(final VideoPlayer.OnErrorListener listener) {
        errorListener = new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer videoPlayer, int what, int extra) {
                handler.removeCallbacks(progressRunnable);
                reportError(url, what, extra);
                if (extra == 0) {
                    // try the next source for this url, resuming at the current position
                    urlSource.markFailed(url, null);
                    if (urlSource.hasNext()) {
                        // Read before the state changes, so open's INITIALIZED check still passes
                        // and the new source resumes here at its first frame.
                        seekPosition = (int) videoPlayer.getCurrentPosition();
                        url = urlSource.next();
                        reportSwitchSource(url);
                        open(url);
                        return true;
                    }
                }
                state = PlayerState.ERROR;

                notifyStateChanged();

                if (what == MediaPlayer.MEDIA_ERROR_IO ||
                        what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ||
                        what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    ToastUtil.show(R.string.playback_error_network);
                } else {
                    ToastUtil.show(R.string.playback_error);
                }
                if (listener != null) {
                    listener.onError(videoPlayer, what, extra);
                }
                return true;
            }
        };

        player.setOnErrorListener(errorListener);
    }

    public void setViewStateListener(ViewStateListener listener) {
        this.viewStateListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * The wrapper sets PREPARED before seeking and starting because seekTo and start act on the
     * player only in prepared states; in the other order the pending seek would just be stored
     * again and start would do nothing.
     */
    public void setPrepareListener(final VideoPlayer.OnFirstFrameListener listener) {
        player.setOnFirstFrameListener(new VideoPlayer.OnFirstFrameListener() {
            @Override
            public void onFirstFrame(VideoPlayer videoPlayer) {
                reportPrepared(proxiedUrl);
                state = PlayerState.PREPARED;

                notifyStateChanged();
                duration = getDuration();
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                    seekPosition = 0;
                }
                if (0 != volume) {
                    setVolume(volume);
                }
                if (!pausedByUser) {
                    start();
                }
                if (listener != null) {
                    listener.onFirstFrame(videoPlayer);
                }
            }
        });
    }

    /**
     * A seek after completion moves to PAUSED so the next start resumes at the seek target instead
     * of rewinding: complete, seek to 10000, start, and playback goes on from 10000.
     */
    public void setSeekCompleteListener(final VideoPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new VideoPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(VideoPlayer videoPlayer) {
                if (state == PlayerState.PLAYBACKCOMPLETED) {
                    state = PlayerState.PAUSED;

                    notifyStateChanged();
                }
                if (listener != null) {
                    listener.onSeekComplete(videoPlayer);
                }
            }
        });
    }

    public void setVideoSizeListener(final VideoPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new VideoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(VideoPlayer videoPlayer, int width, int height, int sarNum, int sarDen) {
                if (listener != null) {
                    listener.onVideoSizeChanged(videoPlayer, width, height, sarNum, sarDen);
                }
            }
        });
    }

    /**
     * Only ExoVideoPlayer takes a SurfaceView; for other players the call does nothing.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        if (player instanceof ExoVideoPlayer) {
            ((ExoVideoPlayer) player).setSurfaceView(surfaceView);
        }
    }

    public void setProgressInterval(int mesc) {
        progressIntervalMs = mesc;
    }

    /**
     * Stored so it can be reapplied after the next first frame; the same value goes to both
     * channels.
     */
    public void setVolume(float v) {
        volume = v;
        player.setVolume(v, v);
    }


    /**
     * Starting from PLAYBACKCOMPLETED first rewinds to 0; that seek reaches the player directly
     * because the state is still PLAYBACKCOMPLETED at that point.
     */
    public void start() {
        pausedByUser = false;
        if (state == PlayerState.STRARED ||
                state == PlayerState.PAUSED ||
                state == PlayerState.PLAYBACKCOMPLETED ||
                state == PlayerState.PREPARED) {
            if (state == PlayerState.PLAYBACKCOMPLETED) {
                seekTo(0);
            }
            player.start();
            state = PlayerState.STRARED;

            notifyStateChanged();

            handler.post(progressRunnable);
        }
    }


    /**
     * Builds a one-off snapshot from the state-gated position and duration plus isPlaying, for the
     * view-state listener.
     */
    public AbstractControlView.PlayStatus buildControlState() {
        int duration = getDuration();
        int currentPosition = getCurrentPosition();
        AbstractControlView.PlayStatus controlState = new AbstractControlView.PlayStatus();
        controlState.playing = isPlaying();
        controlState.currentTime = currentPosition;
        controlState.duration = duration;
        return controlState;
    }


    /**
     * Reads the player only in PREPARED, STRARED, PAUSED, STOPPED or PLAYBACKCOMPLETED and returns
     * 0 otherwise; the long is narrowed to int, negatives clamp to 0 and any exception yields 0.
     */
    public int getCurrentPosition() {
        int res = 0;
        try {
            if (state == PlayerState.PREPARED ||
                    state == PlayerState.STRARED ||
                    state == PlayerState.PAUSED ||
                    state == PlayerState.STOPPED ||
                    state == PlayerState.PLAYBACKCOMPLETED) {
                res = (int) player.getCurrentPosition();
            }
            res = Math.max(res, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return res;
    }

    /**
     * Same state gate, narrowing and clamping as getCurrentPosition.
     */
    public int getDuration() {
        int res = 0;
        try {
            if (state == PlayerState.PREPARED ||
                    state == PlayerState.STRARED ||
                    state == PlayerState.PAUSED ||
                    state == PlayerState.STOPPED ||
                    state == PlayerState.PLAYBACKCOMPLETED) {
                res = (int) player.getDuration();
            }
            res = Math.max(res, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return res;
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public interface ViewStateListener {
        void onViewStateChanged(AbstractControlView.PlayStatus status);
    }

    public interface StateListener {
        void onStateChanged(PlayerState state);
    }

    public interface ProgressListener {
        void onProgress(int currentPosition, int duration);
    }
}
