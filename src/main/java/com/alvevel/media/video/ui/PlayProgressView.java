/*
 * Custom progress bar drawn in three layers: a horizontally tiled bitmap for the played part, a
 * half-white round-capped line for the rest, and a node image at their boundary. Progress is a
 * 0-to-1 fraction set from outside. While the user drags the node, onDraw shows the drag fraction
 * instead, and the listener hears each move and the final fraction on release. Drawing and touch
 * mapping share one geometry: the track starts half a node width in and is the view width minus
 * one node width long.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obvalia.utils.AppContext;

import com.obvalia.utils.DensityUtils;

import media.video.lib.ColorRes;
import app.res2.DrawableRes2;

/**
 * 视频播放进度条，不添加时间指示，增加拖动功能
 */
public class PlayProgressView extends View {
    /**
     * Fixed view height: 30dp converted to pixels once, from the application context, when the
     * class loads.
     */
    private final static int defaultHeight = DensityUtils.dpToPx(30, AppContext.getContext());

    private BitmapDrawable progressIcon;
    private Drawable playNode;

    private Paint paint;

    /**
     * 当前进度
     */
    private float progress = 0;
    private DragProgressListener dragListener;
    private boolean interactive = true;
    private boolean dragging;
    private float dragProgress;
    private boolean nodeHidden = false;

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    private void initDrawables() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        playNode = ContextCompat.getDrawable(getContext(), DrawableRes2.media_video_play_node);
        if (playNode != null) {
            playNode.setBounds(0, 0, playNode.getIntrinsicWidth(),
                    playNode.getIntrinsicHeight());
        }

        // The cast requires a bitmap resource; repeating tile mode fills bounds wider than the
        // image with copies of it.
        progressIcon = (BitmapDrawable) ContextCompat.getDrawable
                (getContext(), DrawableRes2.media_seekbar_progress_icon);
        if (progressIcon != null) {
            progressIcon.setBounds(0, 0, progressIcon.getIntrinsicWidth(),
                    progressIcon.getIntrinsicHeight());
            progressIcon.setTileModeX(Shader.TileMode.REPEAT);
            paint.setStrokeWidth(progressIcon.getIntrinsicHeight());
        }
    }

    private Path clipPath = new Path();

    public void setOnDragProgressListener(DragProgressListener listener) {
        this.dragListener = listener;
    }

    public interface DragProgressListener {
        void onDragProgressing();

        void onDragProgressEnd(float progress);
    }

    public PlayProgressView(Context context) {
        super(context);
        initDrawables();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    /**
     * Left inset of half the node width, so at progress 0 the node's center sits where the track
     * starts.
     */
    private int getInvalidWidth() {
        return playNode.getIntrinsicWidth() / 2;
    }

    /**
     * 可用进度条宽度
     */
    private int getProgressWidth() {
        // Example: width 300 and a 20-pixel node give a 280-pixel track from x 10 to x 290, so the
        // node stays inside the view.
        return getWidth() - playNode.getIntrinsicWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // While dragging, the finger's position wins over any setProgress calls that arrive
        // meanwhile.
        float drawProgress = dragging ? dragProgress : progress;
        int progressWidth = (int) (drawProgress * getProgressWidth());
        int progressHeight = progressIcon.getIntrinsicHeight();

        // 进度颜色
        canvas.save();
        canvas.translate(getInvalidWidth(),
                getHeight() / 2 - progressIcon.getIntrinsicHeight() / 2);
        clipPath.reset();
        // A half-height corner radius rounds the ends of the filled part; at progress 0 the clip
        // is empty and no fill is drawn.
        clipPath.addRoundRect(0, 0, progressWidth, progressHeight, progressHeight / 2,
                progressHeight / 2, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        progressIcon.setBounds(0, 0, progressWidth, progressIcon.getIntrinsicHeight());
        progressIcon.draw(canvas);
        canvas.restore();

        // 底色
        canvas.save();
        // Set on every frame as the thickness of the remaining track; the round cap extends each
        // end of the line by half of it.
        paint.setStrokeWidth(progressIcon.getIntrinsicHeight());
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.white_50));
        canvas.translate(getInvalidWidth() + progressWidth,
                getHeight() / 2);
        canvas.drawLine(0, 0, getProgressWidth() - progressWidth,
                0, paint);
        canvas.restore();

        // 进度点
        canvas.save();
        if (null != playNode && !nodeHidden) {
            playNode.setBounds(0, 0, playNode.getIntrinsicWidth(),
                    playNode.getIntrinsicHeight());
            // The node's left edge goes at progressWidth, which centers the node on the end of the
            // fill: 140 on the 280 track centers it at x 150.
            canvas.translate(progressWidth, getHeight() / 2 - playNode.getIntrinsicHeight() / 2);
            playNode.draw(canvas);
        }
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (playNode != null) {
            // Width follows the parent's spec size, while height is always defaultHeight, whatever
            // the height spec asks.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), defaultHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With interaction off every touch is still consumed, so none reaches the views behind.
        if (!interactive) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int eventX = (int) event.getX();
                int progressX = (int) (getInvalidWidth() + progress * getProgressWidth());
                // A drag starts only within 15dp of the node's center; with the example geometry
                // and progress 0.5, that center is x 150.
                if (Math.abs(eventX - progressX) < DensityUtils.dpToPx(15, getContext())) {
                    dragging = true;
                    if (getWidth() != 0)
                        dragProgress = (float) (progressX - getInvalidWidth()) /
                                (float) (getProgressWidth());
                } else
                    dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    int eventX = (int) event.getX();
                    // Maps the finger to a fraction and clamps it: x 5 gives about -0.018, clamped
                    // to 0, and x 300 gives about 1.04, clamped to 1.
                    if (getWidth() != 0)
                        dragProgress = (float) (eventX - getInvalidWidth()) /
                                (float) (getProgressWidth());
                    if (dragProgress > 1)
                        dragProgress = 1;
                    if (dragProgress < 0)
                        dragProgress = 0;

                    if (dragListener != null) {
                        dragListener.onDragProgressing();
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (dragProgress > 1)
                        dragProgress = 1;
                    if (dragProgress < 0)
                        dragProgress = 0;

                    if (dragListener != null) {
                        // Reports the clamped fraction without changing progress, so the bar keeps
                        // that position only if setProgress is called with it.
                        dragListener.onDragProgressEnd(dragProgress);
                    }
                }
                invalidate();
                // Dragging is cleared through post rather than at once, so onDraw keeps showing
                // the drag fraction until that queued runnable runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dragging = false;
                    }
                });
                break;
            }
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setCanInteraction(boolean interaction) {
        this.interactive = interaction;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
