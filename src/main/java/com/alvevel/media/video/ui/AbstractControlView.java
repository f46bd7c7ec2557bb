/*
 * Base overlay for video controls that turns user actions and play status into visibility changes.
 * Each action goes to one onActionListener and then to the listeners list. Play status and layout
 * calls are also forwarded to getBaseView, which is null here, so a subclass returning another
 * view drives both. setControlState runs a show, hide or toggle state machine that hides the
 * overlay three seconds after a show while playing, unless a wrapper view takes the call.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.player.control.VideoControlListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractControlView extends ConstraintLayout implements VideoControlListener {

    /**
     * Holds a View visibility constant, not a setControlState code. It starts at 0, which equals
     * View.VISIBLE, so the first toggle hides.
     */
    private int currentState = 0;
    private VideoControlListener onActionListener;
    private AbstractControlView wrapperView;
    /**
     * Posted by setControlState(2) while playing and removed on every explicit show or hide, so
     * only the latest show counts down.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlState(1);
        }
    };

    public abstract void setViewVisibility(final int state);

    public abstract void updatePlayStatus(PlayStatus status);

    public AbstractControlView(Context context) {
        super(context);
    }

    public AbstractControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private PlayStatus playStatus = new PlayStatus();
    private List<VideoControlListener> listeners = new ArrayList<>();

    /**
     * Returns null here, which makes every forwarding method below act only on this view.
     */
    public AbstractControlView getBaseView() {
        return null;
    }

    public void setPendingHide() {
        if (getBaseView() != null) {
            getBaseView().setPendingHide();
        }
    }

    public void showPortraitLayout() {
        if (getBaseView() != null) {
            getBaseView().showPortraitLayout();
        }
    }

    public void showLandscapeLayout() {
        if (getBaseView() != null) {
            getBaseView().showLandscapeLayout();
        }
    }

    public void setFullButtonVisible(boolean isShow){
        if (getBaseView()!= null){
            getBaseView().setFullButtonVisible(isShow);
        }
    }


    @Override
    public void onFullScreenClick() {
        // The single action listener hears the event before the registered listeners.
        if (onActionListener != null) {
            onActionListener.onFullScreenClick();
        }
        notifyFullScreen();
    }

    @Override
    public void onSeek(float progress) {
        if (onActionListener != null) {
            onActionListener.onSeek(progress);
        }
        notifyProgress(progress);
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void onPlayPauseClick() {
        if (onActionListener != null) {
            onActionListener.onPlayPauseClick();
        }
        notifyPlayPauseClick();
    }

    @Override
    public void onClose() {
        if (onActionListener != null) {
            onActionListener.onClose();
        }
        notifyClose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps a pending auto-hide from running after the view leaves the window.
        this.removeCallbacks(hideRunnable);
    }

    public void setOnActionListener(VideoControlListener onActionListener) {
        this.onActionListener = onActionListener;
        if (getBaseView() != null) {
            getBaseView().setOnActionListener(onActionListener);
        }
    }

    public void setPlayStatus(PlayStatus playStatus) {
        // Stored before updatePlayStatus runs, so a subclass reading getPlayStatus sees the new
        // value.
        this.playStatus = playStatus;
        if (getBaseView() != null) {
            getBaseView().setPlayStatus(playStatus);
        }
        updatePlayStatus(playStatus);
    }

    private void applyState(int state) {
        if (getBaseView() != null) {
            getBaseView().setViewVisibility(state);
        }
        setViewVisibility(state);
        currentState = state;
    }

    public void setWrapperView(AbstractControlView abstractControlView) {
        wrapperView = abstractControlView;
    }

    /**
     * 0 toggles the controls, 1 hides them, 2 shows them.
     */
    public void setControlState(int state) {
        // A wrapper view takes the whole call and this view changes nothing itself.
        if (wrapperView != null) {
            wrapperView.setControlState(state);
        } else {
            if (state == 1) {
                applyState(View.INVISIBLE);
                removeCallbacks(hideRunnable);
            } else if (state == 2) {
                applyState(View.VISIBLE);
                removeCallbacks(hideRunnable);
                // Auto-hide is scheduled only while playing, so a paused video keeps its controls
                // shown.
                if (getPlayStatus() != null && getPlayStatus().playing) {
                    postDelayed(hideRunnable, 3000);
                }
            } else if (state == 0) {
                // Toggle reads the last applied visibility: visible hides, anything else shows.
                // Codes other than 0, 1 and 2 do nothing.
                if (currentState == View.VISIBLE) {
                    setControlState(1);
                } else {
                    setControlState(2);
                }

            }
        }
    }

    private void notifyPlayPauseClick() {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onPlayPauseClick();
        }
    }

    private void notifyClose() {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onClose();
        }
    }

    private void notifyFullScreen() {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onFullScreenClick();
        }
    }

    private void notifyProgress(float progress) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onSeek(progress);
        }
    }



    public void toggleControls() {
        setControlState(0);
    }

    public static class PlayStatus {
        public boolean playing;
        /**
         * Times in milliseconds; CommonControlView divides them by 1000 for display.
         */
        public int currentTime;
        public int duration;
    }
}
