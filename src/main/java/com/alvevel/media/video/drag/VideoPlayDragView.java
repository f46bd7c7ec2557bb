/*
 * Plays one video url in a frame holding a SurfaceView, a cover image, a looping loading animation
 * and a control overlay. Construction creates a VideoProxy, inflates the layout, wires surface and
 * player callbacks and attaches a hidden CommonControlView. playVideo resets the player, records a
 * start position and loads the source with cover and spinner shown; play must be called to start.
 * On the first frame the cover and spinner go away, the surface is fitted to the video's aspect
 * ratio and a non-zero stored position is sought again. Overlay actions are reported to the
 * CloseFullListener, and non-network errors trigger a throttled replay.
 */
package com.alvevel.media.video.drag;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.CommonControlView;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.LogUtil;

import app.kit.data.Param;
import app.media.video.IdRes2;
import app.media.video.LayoutRes2;
import app.player.VideoPlayer;
import app.player.control.VideoControlListener;
import app.player.control.VideoProxy;

/**
 * <p>
 * 负责视频播放工具类
 */
public class VideoPlayDragView extends FrameLayout implements VideoPlayer.OnFirstFrameListener,
        VideoPlayer.OnCompletionListener, VideoControlListener, VideoProxy.ViewStateListener, VideoPlayer.OnErrorListener {

    FrameLayout container;
    View mediaRootView;
    SurfaceView surfaceView;
    ImageView imgVideoMask;
    LottieFixView loadingView;
    /**
     * The overlay attached in initViews, also held as controlView; this field is used directly for
     * the close button, sizing, state and full-screen button.
     */
    CommonControlView commonControlView;

    private AbstractControlView controlView;
    private VideoProxy player;
    private SurfaceHolder surfaceHolder;

    /**
     * Size last given to the surface by setVideoFullScreen, zero until then; resizeCommonView
     * copies it and surfaceChanged compares against it.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Value from setState; onCompletion asks the overlay to hide only when it is non-zero.
     */
    private int state;
    private long lastReplayTime = 0L;
    /**
     * Start position in milliseconds from the latest seekTo, kept so onFirstFrame can seek again
     * once the video has loaded.
     */
    private int seekPosition = 0;
    private String videoUrl;

    private CloseFullListener closeFullListener;

    public VideoPlayDragView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The player must exist before setupSurface and bindPlayerListeners use it, and the views
        // must be found before setupSurface sets the loading animation.
        player = new VideoProxy();
        inflate(getContext(), LayoutRes2.media_fragment_video_player, this);

        surfaceView = findViewById(IdRes2.surfaceView);
        imgVideoMask = findViewById(IdRes2.imvVideoMask);
        loadingView = findViewById(IdRes2.imvLoading);
        container = findViewById(IdRes2.vgContainer);
        mediaRootView = findViewById(IdRes2.mediaRootView);

        setupSurface();
        bindPlayerListeners();
        commonControlView = new CommonControlView(getContext());
        // Attaching binds the overlay to the player's current status and to this view as its
        // listener; it then starts hidden.
        setControlView(commonControlView);
        setCommonViewGone(true);
        // Must follow setControlView, because it edits that overlay's close button.
        layoutCloseButton(0);
    }

    private void bindControlView() {
        this.controlView.setPlayStatus(player.buildControlState());
        this.controlView.setOnActionListener(this);

        // Needs controlView, so it runs only after setControlView has assigned it.
        updateOrientation();
    }

    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
    }

    public void toggleControlView() {
        if (this.controlView != null) {
            controlView.toggleControls();
        }
    }

    @Override
    public void onViewStateChanged(AbstractControlView.PlayStatus state) {
        if (controlView != null) {
            controlView.setPlayStatus(state);
        }
    }

    @Override
    public void onFullScreenClick() {
        if (closeFullListener != null) {
            closeFullListener.onFullScreen();
        }
    }

    @Override
    public boolean onError(VideoPlayer mediaPlayer, int what, int extra) {
        // IO, server-died and timed-out codes are only logged; any other code also calls replay.
        // True is returned in every case.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_IO:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.i("tag5", "网络异常");
                break;
            default:
                Log.i("tag5", "视频播放异常");
                replay();
                break;
        }
        return true;
    }

    @Override
    public void onSeek(float progress) {
        if (closeFullListener != null) {
            // The listener gets the target in milliseconds before the seek: with a 120000 ms
            // duration and progress 0.25 it receives 30000.
            closeFullListener.onProgress((int) (player.getDuration() * progress));
        }
        player.seekByFraction(progress);
    }

    public FrameLayout getCommonView() {
        return container;
    }

    public Param getCurrentTime() {
        Param jsonObj = new Param();
        jsonObj.put("currentTime", player.getCurrentPosition());
        jsonObj.put("totalTime", player.getDuration());
        return jsonObj;
    }

    public boolean getIsPlaying() {
        return player.isPlaying();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onCompletion(VideoPlayer mediaPlayer) {
        if (controlView != null && state != 0) {
            controlView.setPendingHide();
        }
        if (closeFullListener != null) {
            closeFullListener.onVideoCompleted();
        }
    }

    public void layoutCloseButton(int topY) {
        // Negative offsets become zero. The close image must carry ConstraintLayout params, or the
        // cast below fails.
        if (topY < 0) {
            topY = 0;
        }
        ImageView imgClose = commonControlView.getImgCloseView();
        ConstraintLayout.LayoutParams lpCloseButton = (ConstraintLayout.LayoutParams) imgClose.getLayoutParams();

        lpCloseButton.leftMargin = 0;
        lpCloseButton.topMargin = topY;
        // A fixed 54 by 46 dp box with 20, 12, 10 and 10 dp padding, converted to pixels for this
        // context.
        lpCloseButton.width = DensityUtils.dpToPx(54, getContext());
        lpCloseButton.height = DensityUtils.dpToPx(46, getContext());

        imgClose.setLayoutParams(lpCloseButton);
        int paddingLeft = DensityUtils.dpToPx(20, getContext());
        int paddingTop = DensityUtils.dpToPx(12, getContext());
        int paddingRight = DensityUtils.dpToPx(10, getContext());
        int paddingBottom = paddingRight;
        imgClose.setPadding(paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom);
    }

    public void resizeCommonView() {
        // Centres the overlay at the surface's last computed size, which is 0 by 0 before the
        // first successful fit.
        FrameLayout.LayoutParams lpControl = new FrameLayout.LayoutParams(0, 0);
        lpControl.gravity = Gravity.CENTER;
        lpControl.width = videoWidth;
        lpControl.height = videoHeight;
        commonControlView.setLayoutParams(lpControl);
    }

    public void replay() {
        // Runs at most once per two seconds: an error at 1000 ms replays, another at 2500 ms is
        // ignored because only 1500 ms have passed.
        if (System.currentTimeMillis() - lastReplayTime < 2000) {
            return;
        }
        lastReplayTime = System.currentTimeMillis();

        player.stop();
        // A fresh proxy replaces the stopped one; the surface callback reads this field, so later
        // surface events reach it. Listeners are bound again so its callbacks reach this view, and
        // playback restarts from 0 because setDataAndPlay passes no position.
        player = new VideoProxy();
        player.setSurfaceView(surfaceView);
        bindPlayerListeners();
        setDataAndPlay(videoUrl);
        play();
    }

    @Override
    public void onPlayPauseClick() {
        player.togglePlayPause();
        if (closeFullListener != null) {
            closeFullListener.onPlayPauseClicked();
        }
    }

    @Override
    public void onFirstFrame(VideoPlayer mediaPlayer) {
        LogUtil.log("onPrepared");
        imgVideoMask.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.cancelAnimation();
        // The video size is known now, so the surface is fitted to the root's full height.
        setVideoFullScreen(0);

        if (seekPosition != 0) {
            seekTo(seekPosition);
        }
    }

    @Override
    public void onClose() {
        if (closeFullListener != null) {
            closeFullListener.onCloseClicked();
        }
    }

    protected void setupSurface() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Refits only when the surface size differs from the last computed one, so the
                // size just applied does not start another refit.
                if (videoHeight != height || videoWidth != width) {
                    setVideoFullScreen(0);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
                VideoPlayDragView.this.surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
                VideoPlayDragView.this.surfaceHolder = null;
            }
        });
        loadingView.setAnimation("media_loading.json");
        loadingView.loop(true);
    }

    public boolean checkPlaying() {
        return this.player.isPlaying();
    }

    public void pausePlayback() {
        player.pause();
    }

    public void setCloseFullListener(CloseFullListener closeFullListener) {
        this.closeFullListener = closeFullListener;
    }

    public void setCommonViewGone(boolean isGone) {
        if (commonControlView != null) {
            commonControlView.setVisibility(isGone ? GONE : VISIBLE);
        }
    }

    public void setControlView(AbstractControlView controlView) {
        // Returns without attaching when the container already has a child, so once initViews adds
        // the common overlay later calls change nothing.
        if (this.container.getChildCount() > 0) {
            return;
        }

        this.container.addView(controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.controlView = controlView;
        bindControlView();
    }

    public void setDataAndPlay(String url) {
        playVideo(url, 0);
    }

    public void setFullButtonShow(boolean isShow) {
        commonControlView.setFullButtonVisible(isShow);
    }

    public void setState(int state) {
        this.state = state;
        commonControlView.setCurrentState(state);
    }

    public void setUpdateTimeInterval(int intervalMs) {
        player.setProgressInterval(intervalMs);
    }

    public void setVideoFullScreen(int limitPadding) {
        if (player == null || surfaceView == null) {
            return;
        }

        int vWidth = player.getVideoWidth();
        int vHeight = player.getVideoHeight();
        int rootWidth = mediaRootView.getWidth();
        int rootHeight = mediaRootView.getHeight();

        // A positive limitPadding replaces the root height as the height to fit into.
        int pHeight = limitPadding <= 0 ? rootHeight : limitPadding;

        // Stops while the video or available height is zero, such as before the video size is
        // known, leaving the surface as it was.
        if (vHeight == 0 || pHeight == 0) return;

        float videoProportion = (float) vWidth / (float) vHeight;

        float screenProportion = (float) rootWidth / (float) pHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        lp.gravity = Gravity.CENTER;

        // Fits the video inside the area: a 1920x1080 video in a 1080x1920 root is wider (1.78
        // against 0.56), giving 1080x607; a 720x1280 video in a 1920x1080 root is narrower, giving
        // 607x1080.
        if (videoProportion < screenProportion) {
            lp.width = (int) ((float) pHeight * videoProportion);
            lp.height = pHeight;
        } else {
            lp.width = rootWidth;
            lp.height = (int) ((float) rootWidth / videoProportion);
        }

        videoWidth = lp.width;
        videoHeight = lp.height;

        surfaceView.setLayoutParams(lp);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void play() {
        player.start();
    }

    protected void bindPlayerListeners() {
        player.setPrepareListener(this);
        player.setCompletionListener(this);
        player.setViewStateListener(this);
        player.setErrorListener(this);
    }

    public void seekTo(long startPos) {
        seekPosition = (int) startPos;
        if (player != null) {
            player.seekToMillis(startPos);
        }
    }

    public void playVideo(String videoUrl, long startPos) {
        // Returns without loading when there is no context.
        if (getContext() == null) {
            return;
        }
        player.reset();
        // Records the start position through seekTo, so onFirstFrame can repeat the seek; loading
        // here does not start playback.
        seekTo(startPos);

        this.videoUrl = videoUrl;
        player.setDataSource(getContext(), videoUrl);

        imgVideoMask.setVisibility(View.VISIBLE);
        showLoading();

        if (controlView != null) {
            // Asks the overlay to hide once the next playing status arrives.
            controlView.setPendingHide();
        }
    }

    public void updateOrientation() {
        if (DensityUtils.isLandscape(getContext())) {
            this.controlView.showLandscapeLayout();
        } else {
            this.controlView.showPortraitLayout();
        }
    }

    public void releasePlayer() {
        player.stop();
    }

    /**
     * The page's screen is gone, so its video stops playing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    /**
     * Receives overlay actions and playback events; onProgress gets the seek target in
     * milliseconds.
     */
    public interface CloseFullListener {
        void onFullScreen();

        void onCloseClicked();

        void onVideoCompleted();

        void onPlayPauseClicked();

        void onProgress(int currentTime);
    }
}
