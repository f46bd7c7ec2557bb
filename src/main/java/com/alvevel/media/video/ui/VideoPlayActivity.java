/*
 * Hosts the video fragment declared in its layout and starts playback from intent extras: the
 * path, whether the full-screen button shows, a start position and an orientation choice. onCreate
 * reads the extras and finishes at once when the path is missing or empty. Otherwise it hands a
 * control view to the fragment, queues the seek, then plays. Back presses and the fragment's close
 * action both finish the activity.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.cydevex.web.WebHelper;

import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import media.video.lib.IdRes;
import media.video.lib.LayoutRes;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ConcurrentModificationException;

public class VideoPlayActivity extends FragmentActivity implements VideoPlayFragment.PlaybackListener {
    protected CommonControlView controlView;

    private VideoPlayFragment fragment;
    private boolean canFullScreen = true;

    private int seekToPosition;

    /**
     * 视频路径
     */
    private String videoPath;

    protected int getLayoutResId() {
        return LayoutRes.media_activity_video_player;
    }

    protected void getViews() {
        // Looked up in the content view, so this must run after setContentView; with no fragment,
        // nothing is wired or played.
        fragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(IdRes.fragment);
        if (fragment != null) {
            controlView = new CommonControlView(this);
            // The control view is handed over before anything else enters the fragment's
            // container, since setControlView throws otherwise.
            controlView.setFullButtonVisible(isFullScreenAllowed());
            fragment.setControlView(controlView);
            attachControlView(controlView);

            // Seeking before playVideo stores the position as pending while no video is prepared,
            // and playVideo then uses it as the start offset.
            fragment.seekTo(seekToPosition);
        }
    }

    protected boolean initData() {
        Intent intent = getIntent();
        videoPath = TextUtils.isEmpty(intent.getStringExtra("path")) ? null : URLDecoder.decode(intent.getStringExtra("path"));
        canFullScreen = intent.getBooleanExtra("can_full_screen", true);
        // Milliseconds, since the fragment passes it on to seekToMillis; defaults to 0.
        seekToPosition = intent.getIntExtra("seekto_position", 0);
        // Forced landscape wins, tablets may rotate freely, and everything else is locked to
        // portrait.
        if (intent.getBooleanExtra("forceland", false)) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (DensityUtils.isPad(this)) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return !TextUtils.isEmpty(videoPath);
    }

    protected void initViews() {
        if (fragment != null) {
            fragment.playVideo(videoPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fragment != null) {
            // Lets the fragment resize the surface once the new layout is done and switch the
            // control layout.
            fragment.updateOnLayoutChange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebHelper.getInstance().init();
        ARouter.getInstance().inject(this);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // Registered before the early finish below; onDestroy still runs after a finish from
        // onCreate, and it unregisters.
        EventBus.getDefault().register(this);
        if (!initData()) {
            finish();
            return;
        }
        getViews();
        initViews();
        registerListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels network requests tied to this activity; a concurrent-modification failure
            // there is only logged, so unregistering still happens.
            HttpCanceller.cancel(this);
        } catch (ConcurrentModificationException e) {
            LogUtil.log(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // An analytics class is looked up by name and called through reflection; if it is
            // absent or the call fails, the exception is swallowed.
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("com.umeng.analytics.MobclickAgent");
            if (cls != null) {
                @SuppressWarnings("unchecked")
                Method m = cls.getDeclaredMethod("onPause", Context.class);
                m.setAccessible(true);
                m.invoke(null, this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same reflective analytics call as in onPause, with the same silent failure.
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("com.umeng.analytics.MobclickAgent");
            if (cls != null) {
                @SuppressWarnings("unchecked")
                Method m = cls.getDeclaredMethod("onResume", Context.class);
                m.setAccessible(true);
                m.invoke(null, this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists cookies: before Lollipop through CookieSyncManager, and later by flushing
        // CookieManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Empty subscriber; this EventBus's register call needs at least one onEvent method on the
     * class.
     */
    public void onEventMainThread(EventMessage event) {
    }

    protected void registerListeners() {
    }

    protected boolean isFullScreenAllowed() {
        return canFullScreen;
    }

    private void attachControlView(AbstractControlView view) {
    }


    @Override
    public void onPlayStatusChanged(AbstractControlView.PlayStatus status) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayCompleted() {

    }
}
