/*
 * Draws a bitmap over its text, clipped to a pill-shaped rounded rectangle, and slides it left to
 * right to give a moving shine. onDraw posts sweepRunnable, which moves the bitmap by sweepSpeed
 * pixels and invalidates, so drawing and the runnable drive each other frame by frame. When the
 * offset reaches the view width it resets to zero and the next pass starts after duration
 * milliseconds. XML attributes can set the image, the pause and the speed, and clipPath is built
 * in onLayout, which has to run before the first onDraw.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.ResDrawable;
import com.app.base.Styleables;

public class LightBaseTextview extends AppCompatTextView {

    private Paint paint;
    private Bitmap sweepBitmap;
    private int width, height,cornerRadius;
    private Path clipPath;
    private int duration = 3000;

    private int sweepSpeed = 6;
    private int sweepOffset = 0;
    private boolean cycleFinished;

    public LightBaseTextview(Context context) {
        this(context, null);
    }

    public LightBaseTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightBaseTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.LightBaseTextview);
        // Falls back to the built-in light image when the attribute is absent.
        @DrawableRes int imageId = typedArray.getResourceId(Styleables.LightBaseTextview_light_src, ResDrawable.picbase_light);
        setSweepImage(imageId);
        // Pause between passes in milliseconds, 3000 unless the attribute overrides it.
        duration = typedArray.getInt(Styleables.LightBaseTextview_duration, duration);
        sweepSpeed = typedArray.getInt(Styleables.LightBaseTextview_sweep_speed,
                sweepSpeed);
        typedArray.recycle();
    }

    private Runnable sweepRunnable = new Runnable() {
        @Override
        public void run() {
            // One pass takes about width / sweepSpeed steps; a 300 px wide view at 6 px per step
            // resets after 50 frames.
            if (sweepOffset >= width) {
                sweepOffset = 0;
                stopSweep();
                cycleFinished = true;
                // stopSweep first clears any step already posted by onDraw, so only this delayed
                // post restarts the next pass.
                postDelayed(this,duration);
                return;
            }
            sweepOffset += sweepSpeed;
            invalidate();
        }
    };

    public void stopSweep() {
        removeCallbacks(sweepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(sweepBitmap, sweepOffset, 0, paint);
        // Posting on every draw keeps the animation running for as long as the view is being
        // drawn.
        post(sweepRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Half the shorter side makes both ends semicircular; a 200×60 view gets a 30 px
            // radius.
            cornerRadius =  Math.min(width, height) / 2;
            clipPath = new Path();
            clipPath.addRoundRect(0, 0, width, height, cornerRadius, cornerRadius, Path.Direction.CW); // 顺时针方向添加圆角矩形
        }
    }


    public void setSweepImage(@DrawableRes int resId) {
        sweepBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

}
