/*
 * Seek bar that reports user drags through the same listener type as PlayProgressView, so one
 * handler can serve either view. Positions come in as fractions and are scaled to whole-number
 * progress, and a release by the user is reported back as progress divided by max.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 视频播放进度条，不添加时间指示
 */
public class MediaPlayProgressView extends AppCompatSeekBar {
    private PlayProgressView.DragProgressListener dragListener;

    /**
     * Forwards thumb drags to the listener: every move by the user reports progressing, and the
     * release also reports the final position as progress divided by max.
     */
    private void initDragListener() {
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touch-driven changes are reported; setProgress calls also reach this
                // callback, but with fromUser false.
                if (fromUser && dragListener != null) {
                    dragListener.onDragProgressing();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (dragListener != null) {
                    // Example: progress 37 with max 100 is reported as 0.37.
                    dragListener.onDragProgressEnd(MediaPlayProgressView.this.getProgress() / (float) MediaPlayProgressView.this.getMax());
                }
            }
        });
    }

    public void setOnDragProgressListener(PlayProgressView.DragProgressListener listener) {
        this.dragListener = listener;
    }

    public void setProgress(float progress) {
        // Scales a fraction to int progress, so 0.37 becomes 37, which matches max only when max
        // is 100; the fraction is cut, not rounded.
        super.setProgress((int) (progress * 100));
    }

    public MediaPlayProgressView(Context context) {
        super(context);
        initDragListener();
    }

    public MediaPlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListener();
    }

    public MediaPlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragListener();
    }
}
