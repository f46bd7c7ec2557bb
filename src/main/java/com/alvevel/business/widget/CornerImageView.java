/*
 * Keeps four corner radii as x/y pairs. On each draw it builds a rounded-rectangle path the size
 * of the view, clips the canvas to it, and lets ImageView draw inside the clip. Until
 * setCornerRadius is called all radii are zero and the picture stays square.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners, each corner with its own radius in px.
 */
public class CornerImageView extends ImageView {
    /**
     * Eight values, an x and a y radius per corner, in Path.addRoundRect's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] values = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Both radii of a corner get the same value, so setCornerRadius(8, 8, 0, 0) gives {8,
            // 8, 8, 8, 0, 0, 0, 0}: a rounded top and a square bottom.
            radii[2 * i] = values[i];
            radii[2 * i + 1] = values[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the view's current size.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip off anything drawn later on
        // this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
