/*
 * Shows a full-screen splash that plays a video on a SurfaceView or falls back to a picture in an
 * ImageView. It reports what happened through listener callbacks with number codes: 1 for video, 2
 * for image, and 3 when there is nothing to show. Playback starts on attach through startIfReady,
 * or later when the singleton SplashManager calls onDataReady; the started flag makes startSplash
 * run only once, and the attached flag controls the late path. For video, initMediaPlayer waits
 * for a valid surface, playVideo sets the source and prepares, and onPrepared starts playback and
 * the skip countdown. All delayed work runs on a main-looper handler, and onDetachedFromWindow
 * tears down the player, timer, handler and manager listener.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.splash.SplashManager;

import app.resources.R;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.LogUtil;

public class SplashView extends RelativeLayout
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, SplashManager.SplashDataListener,
        View.OnTouchListener {

    /**
     * Set to true only by startIfReady, not by the attach itself; onDataReady starts the splash
     * only once this is true.
     */
    boolean attached = false;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SplashManager splashManager;
    /**
     * Stays null until a valid surface exists; playVideo and onPrepared pass it to setDisplay.
     */
    private SurfaceHolder surfaceHolder = null;
    private ImageView splashImage;
    private TextView muteView;
    private RelativeLayout titleContainer;
    private TextView skipView;
    private ImageView logoView;
    private RelativeLayout guideContainer;
    private SplashShowListener showListener;
    private SplashListener splashListener;
    private SkipCountDown skipTimer;
    private SplashInitChecker initChecker;//初始化是否完成
    private SplashImageParamListener imageParamListener;
    private boolean videoDisabled = false;
    private Bitmap defaultBitmap = null;
    private String defaultVideoUrl = null;
    /**
     * Tracks the mute button's state and starts as true, so the first tap on the button unmutes;
     * it is separate from soundDisabled.
     */
    private boolean muted = true;
    /**
     * When true, playVideo sets the volume to zero and shows the mute icon before preparing.
     */
    private boolean soundDisabled = true;
    /**
     * showImage always recomputes this from the manager's splash time, so a value set through
     * setImageDisplayTime does not last past the next showImage.
     */
    private int imageDisplayTime = 3000;
    /**
     * Cleared whenever an image parameter listener is set, so the order of setter calls decides
     * the final value.
     */
    private boolean scaleByWidth = false;
    /**
     * Volatile because onDataReady and startIfReady may observe it from different call paths; once
     * true, neither of them starts the splash again.
     */
    private volatile boolean started = false;
    /**
     * The last factor computed by scaleImageToWidth; it is not read back anywhere in this view.
     */
    private float imageScale = 1.0f;
    /**
     * Position of the last ACTION_DOWN in the splash image's coordinates; 0 means no touch yet,
     * and classifyClick treats any non-positive value as a miss.
     */
    private int touchX;
    private int touchY;


    public SplashView(Context context) {
        this(context, null, 0);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Exceptions from inflating and wiring the views are printed and swallowed, so
        // construction always completes.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDisableSound(boolean disableSound) {
        this.soundDisabled = disableSound;
    }

    public void setImageDisplayTime(int time) {
        imageDisplayTime = time;
    }

    public void setMuteVisibility(int visible) {
        if (muteView != null) {
            muteView.setVisibility(visible);
        }
    }

    public void setScaleByWidth(Boolean scale) {
        scaleByWidth = scale;
    }

    public void setSkipViewVisibility(int visibility){
        if(skipView != null){
            skipView.setVisibility(visibility);
        }
    }

    public void setSplashDefaultImage(Bitmap bitmap) {
        defaultBitmap = bitmap;
    }

    public void setSplashDefaultVideo(String videoPath) {
        defaultVideoUrl = videoPath;
    }

    public void setSplashImageViewParamListener(SplashImageParamListener imageParamListener) {
        this.imageParamListener = imageParamListener;
        // Hands over the image view right away and turns width scaling off, so calling
        // setScaleByWidth(true) afterwards turns it back on.
        if (imageParamListener != null) {
            imageParamListener.onImageViewReady(splashImage);
            scaleByWidth = false;
        }
    }

    public void setSplashInit(SplashInitChecker init) {
        initChecker = init;
    }

    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    public void setSplashShowListener(SplashShowListener listener) {
        showListener = listener;
    }

    /**
     * Skips the splash when its data is not ready within time ms.
     */
    public void setWaitTime(int time) {
        // Each call queues one more what=1 message. startSplash and onDataReady remove all of
        // them, and any message that is still pending when it fires reports onSplashSkip(2)
        // through the handler.
        handler.sendEmptyMessageDelayed(1, time);
    }

    /**
     * Starts only when there is a cached splash or a default bitmap; a default video alone does
     * not count here. On the skip branch, started stays false and attached becomes true, so a
     * later onDataReady can still start the splash.
     */
    public void startIfReady() {
        if (!started&&
                (splashManager.hasCachedSplash()
                        || defaultBitmap != null)) {
            startSplash();
        } else if (!started) {
            if (splashListener != null) {
                splashListener.onSplashSkip(3);
            }
        }
        attached = true;
    }

    private void startSplash() {
        // Video is chosen only when a source exists and the manager reports type one; otherwise
        // the picture is shown. The first call creates the player, which starts playing once the
        // surface is valid. A later call finds the player already there and plays it directly.
        if (!videoDisabled
                && (splashManager.getCachedVideoPath() != null || !TextUtils.isEmpty(defaultVideoUrl))
                && splashManager.isSplashTypeOne()) {
            LogUtil.d("int media");
            if (mediaPlayer == null) {
                LogUtil.d("initMedia api");
                initMediaPlayer();
            } else {
                LogUtil.d("start play api");
                playVideo();
            }
        } else {
            LogUtil.d("showSplashImage api");
            showImage();
        }
        // Cancels the wait-time skip so that a splash that has started is not skipped as not
        // ready.
        handler.removeMessages(1);
        started = true;
    }

    private void showImage() {

        splashImage.setVisibility(VISIBLE);

        // The manager's picture takes priority over the default bitmap; when neither exists, the
        // guide is hidden and skip code 3 is reported.
        Drawable drawable = splashManager.getPictureDrawable();

        if (drawable != null) {
            if (scaleByWidth) {
                scaleImageToWidth(drawable.getIntrinsicWidth());
            }

            splashImage.setImageDrawable(drawable);

            if (showListener != null) {
                showListener.onSplashShow(2, splashManager.getAdPlanId());
            }
            splashManager.report("start url bitmap");
        } else if (defaultBitmap != null) {

            if (scaleByWidth) {
                scaleImageToWidth(defaultBitmap.getWidth());
            }

            splashImage.setImageDrawable(new BitmapDrawable(getResources(), defaultBitmap));
            if (showListener != null) {
                showListener.onSplashShow(2, splashManager.getAdPlanId());
            }
            splashManager.report("start default bitmap");
        } else {
            LogUtil.d("no image skip");
            splashManager.report("start bitmap but no res");
            guideContainer.setVisibility(GONE);
            if (splashListener != null) {
                splashListener.onSplashSkip(3);
            }
            return;
        }

        // The picture replaces the video views, so the mute button and the surface are hidden.
        muteView.setVisibility(GONE);
        surfaceView.setVisibility(GONE);

        // The manager's splash time, in seconds, is clamped to the range 3 to 10 and converted to
        // milliseconds. For example, 2 becomes 3000, 15 becomes 10000 and 5 becomes 5000.
        if (splashManager.getSplashTime() < 3) {
            imageDisplayTime = 3000;
        } else if (splashManager.getSplashTime() > 10) {
            imageDisplayTime = 10000;
        } else {
            imageDisplayTime = splashManager.getSplashTime() * 1000;
        }

        LogUtil.d("splash image time out: " + imageDisplayTime);
        // The timeout runs on the view's handler, so onDetachedFromWindow cancels it if the view
        // leaves the window first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashListener != null) {
                    splashListener.onSplashTimeout(2);
                }
                splashManager.report("image splash skip time out");
            }
        }, imageDisplayTime);
    }

    /**
     * The volume is set to zero before stopping to silence the player at once. The field is then
     * set to null so other checks see no player, and any failure is reported instead of thrown.
     */
    private void stopMedia() {
        try {
            if (mediaPlayer != null) {
                LogUtil.d("release media");
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e("release error");
            splashManager.report("release media error");
        }

    }

    private void playVideo() {
        try {
            // Both surfaceCreated and the valid-surface check in initMediaPlayer can reach this
            // method, so a player that is already running is left alone.
            if (mediaPlayer.isPlaying()) {
                LogUtil.d("startPlay but isplaying");
                return;
            }
            // The cached video path wins over the default video; when neither exists, the player
            // is released and the picture is shown instead.
            if (splashManager.getCachedVideoPath() != null) {
                splashManager.report("start url video");
                mediaPlayer.setDataSource(splashManager.getCachedVideoPath());
                if (showListener != null) {
                    showListener.onSplashShow(1, splashManager.getAdPlanId());
                }
            } else if (TextUtils.isEmpty(defaultVideoUrl) == false) {
                splashManager.report("start default video");
                mediaPlayer.setDataSource(defaultVideoUrl);
                if (showListener != null) {
                    showListener.onSplashShow(1, splashManager.getAdPlanId());
                }
            } else {
                splashManager.report("start video but no res");
                LogUtil.d("has no video source");
                this.stopMedia();
                showImage();
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (soundDisabled) {
                mediaPlayer.setVolume(0, 0);
                muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_mute));
            }
            mediaPlayer.setLooping(false);
            // prepare blocks until the source is ready; playback and the countdown start in
            // onPrepared, not here.
            mediaPlayer.prepare();
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (Exception ex) {
            LogUtil.d("play video error show image");
            ex.printStackTrace();
            showImage();
        }
    }

    /**
     * The visible countdown is created only if the skip view is showing at that moment, but the
     * timeout is always posted. The duration is in milliseconds as reported by the player.
     */
    private void startSkipCountDown(final long duration) {
        if (skipView.isShown()) {
            skipTimer = new SkipCountDown(duration, 1000);
            skipTimer.start();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (splashListener != null) {
                    splashListener.onSplashTimeout(1);
                }
                splashManager.report("video time out skip");
            }
        }, duration);
    }

    /**
     * Positions the title, mute, logo and skip views for a tablet or a phone, and for landscape or
     * portrait orientation.
     */
    private void updateLayoutParams() {
        Boolean isPad = DensityUtils.isPad(getContext());
        Boolean ishorizontal = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ishorizontal = true;
        }
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleContainer.getLayoutParams();
        RelativeLayout.LayoutParams plashMutelayoutParams = (LayoutParams) muteView.getLayoutParams();
        RelativeLayout.LayoutParams logolayoutParams;
        RelativeLayout.LayoutParams tvSplashSkiplayoutParams;
        if (isPad) {
            logolayoutParams = (LayoutParams) logoView.getLayoutParams();
            tvSplashSkiplayoutParams = (LayoutParams) skipView.getLayoutParams();
            if (ishorizontal) {
                // On a tablet in landscape, the mute button sits 85 dp above the bottom of the
                // window height; in portrait it sits 99 dp above the bottom of the screen height.
                plashMutelayoutParams.topMargin = DensityUtils.getWindowHeight(getContext()) - DensityUtils.dpToPx(85.0f, getContext());
                logolayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_30);
                tvSplashSkiplayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_33);
            } else {
                plashMutelayoutParams.topMargin = screenHeight - DensityUtils.dpToPx(99.0f, getContext());
                logolayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_40);
                tvSplashSkiplayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_43);
            }
            logoView.setLayoutParams(logolayoutParams);
            skipView.setLayoutParams(tvSplashSkiplayoutParams);
        } else {
            // A phone with a notch pushes the title container down 23 dp instead of 11 dp.
            if (DensityUtils.hasNotch(getContext())) {
                layoutParams.topMargin = DensityUtils.dpToPx(23.0f, getContext());
            } else {
                layoutParams.topMargin = DensityUtils.dpToPx(11.0f, getContext());
            }
            // On a phone the mute button sits 70 dp above the bottom of the screen height; the
            // logo and skip view keep their layout margins.
            plashMutelayoutParams.topMargin = screenHeight - DensityUtils.dpToPx(70.0f, getContext());
            LogUtil.d("plashMutelayoutParams.topMargin: " + plashMutelayoutParams.topMargin);
        }

        titleContainer.setLayoutParams(layoutParams);
        muteView.setLayoutParams(plashMutelayoutParams);
    }

    // Picks the hot area matching the picture's aspect ratio and classifies the last touch.
    private int getClickArea() {

        int originWidth = splashManager.getPictureWidth();
        int originHeight = splashManager.getPictureHeight();

        // For example, a 720 by 1560 picture gives a ratio of about 0.46, which is closer to 0.46
        // than to 0.56, so the first narrow rectangle is used. If either side is 0, the ratio is
        // Infinity or NaN, so both comparisons fail and the else rectangles are used.
        float scalOrigin = originWidth * 1.0f / originHeight;

        try {
            splashManager.report("hotAreaClick scalOrigin " + scalOrigin
                    + " originWidth: " + originWidth
                    + " originHeight " + originHeight);
            // The rectangle corners are in picture pixels; classifyClick scales them to the view's
            // size.
            if (originWidth < 800) {
                if (Math.abs(scalOrigin - 0.46) < Math.abs(scalOrigin - 0.56)) {
                    return classifyClick(85, 1084, 665, 1224);
                } else {
                    return classifyClick(85, 934, 665, 1074);
                }
            } else {
                if (Math.abs(scalOrigin - 0.75) < Math.abs(scalOrigin - 1.33)) {
                    return classifyClick(333, 1359, 1204, 1569);
                } else {
                    return classifyClick(589, 1247, 1460, 1457);
                }
            }
        } catch (Exception e) {
            splashManager.report("hotAreaClick error: " + e.getMessage());
            // Any failure counts as a tap outside the hot area.
            return 2;
        }
    }

    // Returns 1 inside the hot area, 0 near the skip button, 2 anywhere else.
    int classifyClick(int imgLeft,int imgTop,int imgRight,int imgBottom){
        float scalX = 1.0f;
        float scalY = 1.0f;

        // With width scaling, one factor is used for both axes. Otherwise a visible image uses
        // separate x and y factors, and if neither applies the factor stays 1.
        if (touchX > 0 && touchY > 0) {
            if (scaleByWidth) {
                scalY = scalX = splashImage.getWidth() * 1.0f / splashManager.getPictureWidth();
            } else if (splashImage.isShown()) {
                scalX = splashImage.getWidth() * 1.0f / splashManager.getPictureWidth();
                scalY = splashImage.getHeight() * 1.0f / splashManager.getPictureHeight();
            }

            // For example, a view 1080 wide over a picture 720 wide gives a factor of 1.5, so
            // (85,1084,665,1224) becomes (128,1626,998,1836), with 127.5 and 997.5 rounded up.
            Rect hotArea = new Rect(
                    Math.round(imgLeft * scalX), Math.round(imgTop * scalY),
                    Math.round(imgRight * scalX), Math.round(imgBottom * scalY));

            if (hotArea.contains(touchX, touchY)) {
                return 1;
            }
            if (!skipView.isShown()) {
                return 2;
            }

            // The skip zone extends from space_144 left of the skip view's left edge to the right,
            // and from space_144 below its bottom edge upward, so taps near the top-right corner
            // count as skips.
            int xValue = skipView.getLeft() - (int) getContext().getResources().getDimension(R.dimen.space_144);
            int yValue = skipView.getBottom() + (int) getContext().getResources().getDimension(R.dimen.space_144);
            LogUtil.d("skip hot area x:" + xValue + " y:" + yValue + " click x:" + touchX + " y:" + touchY);

            if (touchX > xValue && touchY < yValue) {
                return 0;
            }
            return 2;
        }
        return 2;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initChecker != null) {
            if (initChecker.isReady()) {
                startIfReady();
            }
        } else {
            startIfReady();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onDataReady() {
        LogUtil.d("parseDataComplete");
        // Data has arrived, so the pending wait-time skip is dropped even before the splash
        // starts.
        handler.removeMessages(1);
        // Posting to the main-looper handler makes the view updates run on the main thread,
        // whichever thread calls this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoView.setBackground(splashManager.getLogoDrawable());
                guideContainer.setVisibility(VISIBLE);
                LogUtil.d("parseDataComplete setSplashMediaData");
                if (!started && attached) {
                    startSplash();
                }
            }
        });
    }

    private void initMediaPlayer() {

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The callback plays when the surface appears; the check below covers a surface that
        // already exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = surfaceView
                        .getHolder();
                // Guards against starting twice when the surface is created again while the video
                // is already playing.
                if (!mediaPlayer.isPlaying()) {
                    playVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // A surface created before this callback was added reports no surfaceCreated to it.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceHolder = surfaceView.getHolder();
            playVideo();
        }
    }

    private void initView() {
        View root = null;

        // The tablet and phone layouts are different files, but both must provide every id looked
        // up below.
        if (DensityUtils.isPad(getContext())) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_splash_pad_horizontal, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_splash_vertical, this);
        }

        // The manager is a shared singleton, and this view becomes its only data listener until it
        // is detached.
        splashManager = SplashManager.getInstance();
        splashManager.setListener(this);

        titleContainer = root
                .findViewById(R.id.rl_title_container);

        muteView = root.findViewById(R.id.tvSplashMute);
        muteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("tvSplashMute onclick isMute=" + muted);
                // Toggles between silent and full volume and swaps the icon; with no player, only
                // the flag and the icon change.
                if (!muted) {
                    if (mediaPlayer != null) mediaPlayer.setVolume(0, 0);
                    muted = true;
                    muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_mute));
                } else {
                    if (mediaPlayer != null) mediaPlayer.setVolume(1, 1);
                    muted = false;
                    muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_sound));
                }
            }
        });
        skipView = root.findViewById(R.id.tvSplashSkip);
        skipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                splashManager.report("tvSplashSkip onclick");
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                // The skip code depends on what is showing: 2 when the picture is visible, 1 for
                // the video.
                if (splashListener != null) {
                    if (splashImage.isShown()) {
                        splashListener.onSplashSkip(2);
                        splashManager.report("splash skip image");
                    } else {
                        splashListener.onSplashSkip(1);
                        splashManager.report("splash video image");
                    }
                }
            }
        });

        splashImage = root.findViewById(R.id.imgSplashImage);
        splashImage.setVisibility(GONE);
        // The touch listener records the tap position before the click fires, so getClickArea has
        // coordinates to test.
        splashImage.setOnTouchListener(this);
        splashImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (getClickArea()) {
                    case 0: {
                        // classifyClick already returns 0 only when the skip view is showing, so
                        // this check repeats that condition.
                        if (skipView.isShown()) {
                            LogUtil.d("skip onclick");
                            if (splashListener != null) {
                                splashListener.onSplashSkip(2);
                            }
                        }
                    }
                    break;
                    case 1: {
                        LogUtil.d("imgSplashImage onclick");
                        splashManager.report("splash image click");
                        if (splashListener != null) {
                            splashListener.onSplashClick(2, splashManager.getRoute(),
                                    splashManager.getAdPlanId());
                        }
                    }
                    break;
                    case 2: {
                        // When the manager reports isToThirdParty, only the hot area is clickable;
                        // otherwise a tap anywhere on the picture counts as a click.
                        if (splashManager.isToThirdParty()) {
                            LogUtil.d("imgSplashImage onclick but not hot area");
                            splashManager.report("splash image click but not hot area");
                            return;
                        }
                        if (splashListener != null) {
                            splashListener.onSplashClick(2, splashManager.getRoute(),
                                    splashManager.getAdPlanId());
                        }
                    }
                    break;
                }
            }
        });

        surfaceView = root.findViewById(R.id.surface_guide_video);
        // The first-frame drawable, or white when there is none, covers the surface until
        // onPrepared's info listener clears it when rendering starts.
        Drawable firstFrameDrawable = splashManager.getVideoFirstFrameDrawable();
        if (firstFrameDrawable != null) {
            LogUtil.d("first frame has data");
            surfaceView.setBackground(firstFrameDrawable);
        } else {
            LogUtil.d("first frame is null");
            surfaceView.setBackgroundColor(Color.WHITE);
        }

        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("svSplashSurfaceView onclick");
                splashManager.report("splash video click");
                // The sound is cut before handing the click to the listener.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }

                if (splashListener != null) {
                    splashListener.onSplashClick(1, splashManager.getVideoRoute(),
                            splashManager.getAdPlanId());
                }
            }
        });

        guideContainer = root.findViewById(R.id.rl_guide_junior_container);

        logoView = root.findViewById(R.id.img_logo);
        logoView.setBackground(splashManager.getLogoDrawable());

        updateLayoutParams();

        if (imageParamListener != null) {
            imageParamListener.onImageViewReady(splashImage);
            scaleByWidth = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the handler drops both timeouts and any wait-time skip, and removing the
        // manager listener stops later onDataReady calls from reaching this view.
        super.onDetachedFromWindow();
        stopMedia();
        splashManager.setListener(null);
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d("onError:" + what + " extra: " + extra);
        splashManager.report("play error :" + what);
        // Returning false tells MediaPlayer the error was not handled; no completion listener is
        // set here, so the report is the only trace.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (mediaPlayer != null) {
                // Set again here because the surface may have become valid after playVideo called
                // setDisplay.
                mediaPlayer.setDisplay(surfaceHolder);
            }

            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // The placeholder background is cleared only once real frames render, so no
                    // blank surface shows in between.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        surfaceView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
            LogUtil.d("mMediaPlayer.start()");
            mediaPlayer.start();
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            LogUtil.d("Duration:" + mediaPlayer.getDuration());
            // The countdown and video timeout are started only for the first prepare that creates
            // a skip timer.
            if (skipTimer == null) {
                startSkipCountDown(mediaPlayer.getDuration());
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = Math.round(event.getX());
            touchY = Math.round(event.getY());
        }

        // Returning false lets the event continue, so the image's click listener still fires.
        return false;
    }

    public void scaleImageToWidth(int originWidth) {
        // Requires the image's context to be an Activity because of the cast below.
        splashImage.setScaleType(ImageView.ScaleType.MATRIX);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) (splashImage.getContext())).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The scale is the real display width divided by the picture width; for example, 1080 over
        // 720 gives 1.5 on both axes, anchored at the top-left corner.
        imageScale = dm.widthPixels * 1.0f / originWidth;
        Matrix exMatrix = new Matrix();
        exMatrix.setScale(imageScale, imageScale);
        splashImage.setImageMatrix(exMatrix);
    }

    /**
     * Updates the skip label once per interval with the whole seconds left, using integer
     * division, so 4500 ms shows 4s; when it finishes it shows the plain label.
     */
    class SkipCountDown extends CountDownTimer {

        SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipView.setText("跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            skipView.setText(millisUntilFinished / 1000 + "s " + "跳过");
        }
    }

    /**
     * Bound to the main looper, so every posted timeout and message runs on the UI thread; only
     * what=1, the wait-time skip, is handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (splashListener != null) {
                        splashListener.onSplashSkip(2);
                    }
                }
                break;
            }
        }
    };


    public interface SplashImageParamListener {
        void onImageViewReady(ImageView imageView);
    }

    public interface SplashShowListener {
        /**
         * The boolean result is ignored by this view; type is 1 for video and 2 for image.
         */
        boolean onSplashShow(int type, long id);
    }

    public interface SplashInitChecker {
        boolean isReady();
    }

    /**
     * Type codes: 1 is video, 2 is image, and 3 means skipped with nothing to show; route comes
     * from the manager's picture or video route.
     */
    public interface SplashListener {
        void onSplashSkip(int type);

        void onSplashTimeout(int type);

        void onSplashClick(int type, String route, long id);
    }
}
