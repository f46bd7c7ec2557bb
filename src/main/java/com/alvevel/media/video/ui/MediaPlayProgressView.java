package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 视频播放进度条，不添加时间指示
 */
public class MediaPlayProgressView extends AppCompatSeekBar {
    private PlayProgressView.DragProgressListener dragListener;

    /**
     * Forwards platform drag events to the listener: every event reports progressing, and
     * ACTION_DRAG_ENDED also reports the final position as progress divided by max.
     */
    private void initDragListener() {
        this.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (dragListener != null) {
                    dragListener.onDragProgressing();
                }
                if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    if (dragListener != null) {
                        dragListener.onDragProgressEnd(MediaPlayProgressView.this.getProgress() / (float) MediaPlayProgressView.this.getMax());
                    }
                }
                return false;
            }
        });
    }

    public void setOnDragProgressListener(PlayProgressView.DragProgressListener listener) {
        this.dragListener = listener;
    }

    /**
     * Takes a fraction from 0 to 1 and scales it by 100, so it matches the bar only while max is
     * 100. For example, 0.375 becomes 37 after truncation.
     */
    public void setProgress(float progress) {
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
