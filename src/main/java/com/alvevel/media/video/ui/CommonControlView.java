/*
 * Concrete control overlay with close, play/pause and full-screen buttons, elapsed and total time
 * labels and a draggable progress bar. initLayout inflates the layout into this view and binds the
 * views. updatePlayStatus then refreshes the icon, times and progress and decides whether to hide
 * or show the overlay. The orientation methods set paddings and pick the portrait or landscape
 * icon set, and clicks and drags go through the base class's action methods.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.res2.DrawableRes2;
import app.media.video.IdRes2;
import app.media.video.LayoutRes2;
import com.obvalia.utils.DensityUtils;
import app.image.ImageLoader;

public class CommonControlView extends AbstractControlView {

    @BindView(IdRes2.img_close)
    ImageView imgClose;
    @BindView(IdRes2.img_pauseOrPlay)
    ImageView imgPauseOrPlay;
    @BindView(IdRes2.text_current)
    TextView textCurrent;
    @BindView(IdRes2.text_duration)
    TextView textDuration;
    @BindView(IdRes2.pv_progress)
    PlayProgressView pvProgress;
    @BindView(IdRes2.iv_fullscreen)
    ImageView imgFullScreen;
    @BindView(IdRes2.vgBackground)
    View vgBackground;

    private boolean landscape;
    /**
     * Set by setPendingHide and cleared by the first playing status that follows, which hides the
     * overlay once.
     */
    private boolean pendingHide;
    /**
     * Separate from the base class's private field: it holds the value from setCurrentState, and a
     * non-zero value lets a paused status show the overlay.
     */
    private int currentState = 0;

    public CommonControlView(Context context) {
        super(context);
        initLayout();
    }

    public CommonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CommonControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void updatePlayIcon() {
        // Picks one of four icons from the stored status and the landscape flag.
        if (getPlayStatus().playing) {
            if (landscape) {
                imgPauseOrPlay.setImageBitmap(ImageLoader.getInstance().loadBitmap(getContext(), DrawableRes2.media_icon_play_fullscreen));
            } else {
                imgPauseOrPlay.setImageBitmap(ImageLoader.getInstance().loadBitmap(getContext(), DrawableRes2.media_icon_play));
            }
        } else {
            if (landscape) {
                imgPauseOrPlay.setImageBitmap(ImageLoader.getInstance().loadBitmap(getContext(), DrawableRes2.media_icon_pause_fullscreen));
            } else {
                imgPauseOrPlay.setImageBitmap(ImageLoader.getInstance().loadBitmap(getContext(), DrawableRes2.media_icon_pause));
            }
        }
    }

    @Override
    public void updatePlayStatus(PlayStatus status) {
        // A null close image means the views are not bound yet, so the update is skipped.
        if (imgClose == null || status == null) {
            return;
        }
        updatePlayIcon();
        if (status.playing) {
            if (pendingHide) {
                setControlState(1);
                pendingHide = false;
            }
        } else {
            if (currentState != 0) {
                setControlState(2);
            }
        }

        // formatElapsedTime takes seconds, so 95000 ms shows as 01:35.
        textCurrent.setText(DateUtils.formatElapsedTime(status.currentTime / 1000));
        textDuration.setText(DateUtils.formatElapsedTime(status.duration / 1000));

        // A zero duration sets progress to 0 instead of dividing by zero; otherwise 30000 of
        // 120000 ms gives 0.25.
        if (status.duration == 0) {
            pvProgress.setProgress(0);
        } else {
            pvProgress.setProgress((status.currentTime * 1f) / status.duration);
        }
    }

    @Override
    public void setViewVisibility(final int visibility) {
        setVisibility(visibility);
        // The background is made visible whenever visibility is applied, even when the overlay
        // itself is hidden.
        if (vgBackground != null && vgBackground.getVisibility() != View.VISIBLE) {
            vgBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPendingHide() {
        pendingHide = true;
    }

    @Override
    public void showPortraitLayout() {
        // The flag is set before the binding check, so the right icon set is used once the views
        // exist.
        landscape = false;
        if (imgClose == null) {
            return;
        }
        int padding20 = DensityUtils.dpToPx(20, getContext());
        int padding10 = DensityUtils.dpToPx(10, getContext());
        int padding30 = DensityUtils.dpToPx(30, getContext());
        int padding8 = DensityUtils.dpToPx(8, getContext());
        imgPauseOrPlay.setPadding(padding20, padding10, padding20, padding10);
        textCurrent.setPadding(0, 0, padding8, 0);
        textDuration.setPadding(padding8, 0, 0, 0);
        imgFullScreen.setPadding(padding20, padding10, padding20, padding10);
        updatePlayIcon();
    }

    @Override
    public void showLandscapeLayout() {
        landscape = true;
        if (imgClose == null) {
            return;
        }
        int padding20 = DensityUtils.dpToPx(20, getContext());
        int padding10 = DensityUtils.dpToPx(10, getContext());
        int padding12 = DensityUtils.dpToPx(12, getContext());
        int padding4 = DensityUtils.dpToPx(4, getContext());

        imgPauseOrPlay.setPadding(padding20, padding10, padding12, padding10);
        textCurrent.setPadding(0, 0, padding4, 0);
        textDuration.setPadding(padding4, 0, 0, 0);
        imgFullScreen.setPadding(padding12, padding10, padding20, padding10);
        updatePlayIcon();
    }

    @Override
    public void setFullButtonVisible(boolean isShow) {
        if (isShow) {
            imgFullScreen.setVisibility(VISIBLE);
            imgFullScreen.setImageResource(DrawableRes2.media_icon_fullscreen);
        } else {
            // INVISIBLE keeps the button's space in the layout while its image is cleared.
            imgFullScreen.setVisibility(INVISIBLE);
            imgFullScreen.setImageResource(0);
        }
    }

    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.media_view_video_control, this, true);
        // Binding must follow the inflate, since it looks the views up by id inside this view.
        ButterKnife.bind(this, this);
        pvProgress.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            // Dragging keeps the overlay shown, and setControlState(2) restarts the auto-hide
            // delay; the seek is sent only when the drag ends.
            @Override
            public void onDragProgressing() {
                setControlState(2);
            }

            @Override
            public void onDragProgressEnd(float progress) {
                onSeek(progress);
                setControlState(2);
            }
        });
        imgClose.setImageBitmap(ImageLoader.getInstance().loadBitmap(getContext(), DrawableRes2.media_icon_close));
    }

    public ImageView getImgCloseView(){
        return imgClose;
    }

    public View getSeekBar() {
        return vgBackground;
    }

    @OnClick({IdRes2.img_close, IdRes2.img_pauseOrPlay, IdRes2.iv_fullscreen})
    public void onClick(View v) {
        if (v.getId() == IdRes2.img_close) {
            onClose();
        } else if (v.getId() == IdRes2.img_pauseOrPlay) {
            onPlayPauseClick();
            // Showing after a tap restarts the auto-hide countdown, based on the play status
            // stored at that moment.
            setControlState(2);
        } else if (v.getId() == IdRes2.iv_fullscreen) {
            onFullScreenClick();
        }
    }
    public void setCurrentState(int state){
        currentState = state;
    }
}
