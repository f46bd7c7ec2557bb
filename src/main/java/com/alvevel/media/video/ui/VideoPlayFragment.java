/*
 * Plays one video on a SurfaceView through a VideoProxy created in onCreate, with a mask and a
 * loading animation over it until the first frame arrives. The host calls setControlView, seekTo
 * and playVideo in that order. startPlayback resets the player and sets the source, and
 * onFirstFrame hides the overlays, fits the surface to the video's aspect ratio and applies any
 * pending seek. The fragment listens to the player and to the control view's actions, forwards
 * play state to the control view, and calls the host's PlaybackListener methods whenever the
 * activity implements it. Pause and resume remember whether playback was running.
 */
package com.alvevel.media.video.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.LogUtil;

import media.video.lib.IdRes;
import media.video.lib.LayoutRes;
import app.player.VideoPlayer;
import app.player.control.VideoControlListener;
import app.player.control.VideoProxy;

/**
 * 基于{@link VideoProxy}的视频播放界面
 */
public class VideoPlayFragment extends Fragment implements VideoPlayer.OnFirstFrameListener, VideoPlayer.OnCompletionListener,
        VideoControlListener, VideoProxy.ViewStateListener, VideoPlayer.OnErrorListener{
    private VideoProxy player;
    @BindView(IdRes.surfaceView)
    SurfaceView surfaceView;
    @BindView(IdRes.imvVideoMask)
    ImageView imvVideoMask;
    @BindView(IdRes.imvLoading)
    LottieFixView imvLoading;
    @BindView(IdRes.vgContainer)
    FrameLayout vgContainer;
    @BindView(IdRes.mediaRootView)
    View rootView;

    private AbstractControlView controlView;

    private boolean landscape = false;

    /**
     * Last requested seek position, kept so onFirstFrame can apply it once playback has really
     * started, then cleared.
     */
    private int pendingSeekPosition;
    /**
     * Ensures onResume adds the full-screen window flag at most once.
     */
    private boolean fullScreenApplied;
    /**
     * With videoHeight, holds the size the surface was last laid out at, not the source video's
     * size.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set in onPause so that onResume restarts only playback that was running before.
     */
    private boolean wasPlayingOnPause;


    /**
     * 更新surfaceView尺寸
     */
    private void updateSurfaceLayout() {
        if(player == null || surfaceView == null) return;

        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        int surfaceWidth = rootView.getWidth();
        int surfaceHeight = rootView.getHeight();

        // Before layout the root is 0 high, so the surface keeps its size until a later call, such
        // as one from updateOnLayoutChange.
        if (mVideoHeight == 0 || surfaceHeight == 0) {
            return;
        }

        float videoRatio = mVideoWidth / (float) mVideoHeight;
        float holderRatio = surfaceWidth / (float) surfaceHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.gravity = Gravity.CENTER;
        // Fits the video inside the root, centered: a 1920x1080 video in a 1080x1920 root is
        // relatively wider, so it becomes 1080x607; in a 2400x1080 root it is narrower and becomes
        // 1920x1080.
        if (videoRatio < holderRatio) {
            params.width = (int) (videoRatio * surfaceHeight);
            params.height = surfaceHeight;
        } else {
            params.width = surfaceWidth;
            params.height = (int) (surfaceWidth / videoRatio);
        }

        videoWidth = params.width;
        videoHeight = params.height;
        surfaceView.setLayoutParams(params);
    }

    /**
     * 按横竖屏切换控制面板布局
     */
    private void updateControlLayout() {
        // Needs a control view to have been set, since it is used without a check.
        if (DensityUtils.isLandscape(getContext())) {
            controlView.showLandscapeLayout();
        } else {
            controlView.showPortraitLayout();
        }
    }


    /**
     * 显示加载动画
     */
    private void showLoading() {
        if (getActivity() == null) return;
        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    /**
     * 初始化Control View
     */
    private void initControlView() {
        controlView.setPlayStatus(player.buildControlState());
        controlView.setOnActionListener(this);
        updateControlLayout();
    }

    /**
     * 播放指定视频
     */
    public void startPlayback(String path, long offset) {
        if (getActivity() == null) return;
        // Reset comes first so the seek and the new source apply to a fresh player; if the player
        // then reports not prepared, seekTo keeps the offset as pending for onFirstFrame.
        player.reset();
        seekTo(offset);
        player.setDataSource(getActivity(), path);
        imvVideoMask.setVisibility(View.VISIBLE);
        showLoading();

        if (controlView != null) {
            controlView.setPendingHide();
        }
    }

    @Override
    public void onViewStateChanged(AbstractControlView.PlayStatus status) {
        if(controlView != null){
            controlView.setPlayStatus(status);
        }
        // The activity is checked on each call, so a host without PlaybackListener is simply
        // skipped.
        if (getActivity() instanceof PlaybackListener) {
            ((PlaybackListener) getActivity()).onPlayStatusChanged(status);
        }
    }

    /**
     * Full screen turns the screen to landscape, a second click back to portrait.
     */
    @Override
    public void onFullScreenClick() {
        if (getActivity() != null) {
            // Toggles by the current orientation: landscape asks for portrait, and anything else
            // asks for landscape.
            getActivity().setRequestedOrientation(DensityUtils.isLandscape(getContext())
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onSeek(float progress) {
        // The fraction is passed on as is, with no clamping here.
        player.seekByFraction(progress);
    }


    @Override
    public void onCompletion(VideoPlayer videoPlayer) {
        if (getActivity() instanceof PlaybackListener) {
            ((PlaybackListener) getActivity()).onPlayCompleted();
        }
        if (controlView != null) {
            controlView.setPendingHide();
        }
    }

    @Override
    public void onPlayPauseClick() {
        player.togglePlayPause();
    }

    @Override
    public void onFirstFrame(VideoPlayer videoPlayer) {
        LogUtil.log("onPrepared");
        // The mask and the spinner go away only now, so the first frame is the first thing shown.
        imvVideoMask.setVisibility(View.GONE);
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
        updateSurfaceLayout();
        // Reapplies the pending seek now that a frame is shown, once. With none pending, a source
        // switch keeps the position it resumed at.
        if (pendingSeekPosition != 0) {
            seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        if (getActivity() instanceof PlaybackListener) {
            ((PlaybackListener) getActivity()).onPlayStarted();
        }
    }

    @Override
    public boolean onError(VideoPlayer mp, int what, int extra) {
        // Clears the overlays so a failed load does not stay behind the spinning animation.
        imvVideoMask.setVisibility(View.GONE);
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
        return true;
    }

    @Override
    public void onClose() {
        if (getActivity() instanceof PlaybackListener) {
            ((PlaybackListener) getActivity()).onClose();
        }
    }

    public interface PlaybackListener {
        void onPlayStatusChanged(AbstractControlView.PlayStatus status);

        void onPlayStarted();

        void onPlayCompleted();

        void onClose();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        player = new VideoProxy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.media_fragment_video_player, container, false);
        ButterKnife.bind(this, root);
        // Views must be bound before the player setup and the callbacks, which use them.
        initPlayerViews();
        bindPlayerCallbacks();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops when the fragment is destroyed.
        player.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before pausing, since pausing would make isPlaying false.
        wasPlayingOnPause = player.isPlaying();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full-screen flag is added here only if the window lacks it, it was not added before
        // and the landscape field is false.
        if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
                && !fullScreenApplied && !landscape) {
            //还不是全屏，而且还不在处于全屏中
            fullScreenApplied = true;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(wasPlayingOnPause){
            wasPlayingOnPause = false;
            player.start();
        }else if(player.isPrepared()){
            player.start();
            player.pause();
        }
    }

    @OnClick(IdRes.mediaRootView)
    public void onRootClick(){
        if (controlView != null) {
            controlView.toggleControls();
        }
    }

    /**
     * 等待layout结束后，更新surfaceView尺寸
     */
    public void updateOnLayoutChange() {
        // One-shot listener: it resizes the surface after the next layout, when the root has its
        // new size, and then removes itself.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateSurfaceLayout();
                rootView.removeOnLayoutChangeListener(this);
            }
        });
        // The control layout switches right away, reading the orientation from the current
        // configuration.
        updateControlLayout();
    }

    /**
     * 初始化Player控件
     */
    protected void initPlayerViews() {
        player.setSurfaceView(surfaceView);
        player.setVideoSizeListener(new VideoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(VideoPlayer mp, int newWidth, int newHeight, int sarNum, int sarDen) {
                // Compares the reported source size with the last laid-out surface size, and
                // recomputes the layout whenever they differ.
                if(videoHeight != newHeight || videoWidth != newWidth){
                    updateSurfaceLayout();
                }
            }
        });
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
    }

    /**
     * 注册视频播放各回调
     */
    protected void bindPlayerCallbacks(){
        // The fragment itself receives the first-frame, completion, view-state and error
        // callbacks.
        player.setPrepareListener(this);
        player.setCompletionListener(this);
        player.setViewStateListener(this);
        player.setErrorListener(this);
    }


    public void seekTo(long location) {
        // Stored only while no video is prepared to take it, so onFirstFrame or the next
        // playVideo can apply it; a seek within a prepared video is not kept. Truncated to int.
        pendingSeekPosition = player != null && player.isPrepared() ? 0 : (int) location;

        if(player != null){
            player.seekToMillis(location);

        }
    }

    /**
     * 设置控制面板视图
     */
    public void setControlView(AbstractControlView controlView) {
        // Only one control view may be added, and only while the container is empty; a second call
        // throws.
        if (vgContainer.getChildCount() > 0) {
            throw new RuntimeException("should set controlView earlier");
        }
        vgContainer.addView(controlView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.controlView = controlView;
        // Adopts the player's current state at once so the controls match it.
        initControlView();
    }

    /**
     * 播放指定视频
     */
    public void playVideo(String videoPath) {
        // Uses the pending seek as the start offset: after seekTo(5000) on an unprepared player,
        // playback starts from 5000 ms.
        startPlayback(videoPath, pendingSeekPosition);
    }
}
