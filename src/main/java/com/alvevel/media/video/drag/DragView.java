/*
 * The constructor sizes the view from dp, adds it to the activity's root and starts playback. The
 * player reports back through the CloseFullListener methods, which become event/value pairs sent
 * to the callback. Dragging moves the small view by changing smallParams' margins, and
 * setFullScreen swaps between those params and a full-size layout.
 */
package com.alvevel.media.video.drag;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.kit.data.Param;

import cn.cydevex.web.WebBridge;

import com.obvalia.utils.DensityUtils;

import common.base.widget.ViewUtil;

/**
 * A floating video a page asked for: a VideoPlayDragView over the activity's content at the page's
 * rect (in dp), which the user can drag, and which goes full screen on request. Its events go to
 * the page's onVideoEvent callback.
 */
public class DragView extends FrameLayout implements VideoPlayDragView.CloseFullListener {
    private final VideoPlayDragView videoView;
    /**
     * Kept and changed by dragging, so leaving full screen puts the view back where it was last
     * dragged.
     */
    private final FrameLayout.LayoutParams smallParams;
    private WebBridge.Responder eventCallback;
    private boolean fullScreen;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragView(Activity activity, String url, int x, int y, int width, int height) {
        super(activity);
        videoView = new VideoPlayDragView(activity);
        videoView.setCloseFullListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smallParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(width, activity),
                DensityUtils.dpToPx(height, activity));
        smallParams.leftMargin = DensityUtils.dpToPx(x, activity);
        smallParams.topMargin = DensityUtils.dpToPx(y, activity);
        // The view attaches itself to the root, so callers need not add it.
        ViewUtil.getRootView(activity).addView(this, smallParams);
        videoView.setDataAndPlay(url);
        videoView.play();
    }

    public void pauseVideo() {
        videoView.pausePlayback();
    }

    public void resumeVideo() {
        // Makes the view visible again after close has hidden it.
        setVisibility(VISIBLE);
        videoView.play();
    }

    public Object getCallBackTime() {
        return videoView.getCurrentTime();
    }

    public void setFullScreen(boolean full) {
        fullScreen = full;
        setLayoutParams(full ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT) : smallParams);
        videoView.setCommonViewGone(!full);
        // Posted so it runs on a later main-thread turn, after the new layout params have been
        // set.
        post(() -> videoView.setVideoFullScreen(0));
    }

    public void setVideoEventCallBack(WebBridge.Responder callback) {
        eventCallback = callback;
    }

    private void sendEvent(String event, Object value) {
        if (eventCallback != null) {
            // A progress report sends event "progress" with value 12, for example; nothing is sent
            // until a callback is set.
            eventCallback.respond(new Param().put("event", event).put("value", value));
        }
    }

    @Override
    public void onFullScreen() {
        // Toggles first, so the reported value is the new state.
        setFullScreen(!fullScreen);
        sendEvent("fullScreen", fullScreen);
    }

    /**
     * Close leaves full screen; in the small view it pauses and hides the video.
     */
    @Override
    public void onCloseClicked() {
        if (fullScreen) {
            setFullScreen(false);
        } else {
            pauseVideo();
            setVisibility(GONE);
        }
        sendEvent("close", null);
    }

    @Override
    public void onVideoCompleted() {
        sendEvent("completed", null);
    }

    @Override
    public void onPlayPauseClicked() {
        sendEvent("playing", videoView.getIsPlaying());
    }

    @Override
    public void onProgress(int currentTime) {
        sendEvent("progress", currentTime);
    }

    /**
     * A move past the touch slop drags the small view; taps go to the player.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (fullScreen) {
            // In full screen no drag starts, and touches go to the player.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // With a slop of 8 px, a move of 10 px from the down point sets dragging; the rest of
            // the moves then reach onTouchEvent.
            dragging = Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view moves under the finger. Each move
            // adds the change since the last point, so going from 100 to 115 shifts the left
            // margin by 15.
            smallParams.leftMargin += (int) (event.getRawX() - downX);
            smallParams.topMargin += (int) (event.getRawY() - downY);
            downX = event.getRawX();
            downY = event.getRawY();
            setLayoutParams(smallParams);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
