package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 气泡文本控件
 */
public class HintTextView extends View {
    private HintModel model;
    private RectF bounds;
    // The shift onMeasure has already added to the model's offset
    private int widened;

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModel(HintModel model) {
        this.model = model;
        widened = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Draw order sets the stacking: background at the bottom, then the bubble, then the arrow on
     * top. With no model set, nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) return;
        model.renderer.drawBackground(model, canvas);
        model.renderer.drawBubble(model, canvas, bounds);
        model.renderer.drawArrow(model, canvas);
    }

    /**
     * With a model set, the parent's measure specs are ignored and the renderer's size is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (model == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = model.renderer.measureHeight(model);
        int width = model.renderer.measureWidth(model);
        // If the width is too small, widen to minWidth and shift offset by half the gap, once
        // however often it is measured. For example, width 80 and minWidth 100 add 10 to offset.
        if (width < model.minWidth) {
            model.offset += (model.minWidth - width) / 2 - widened;
            widened = (model.minWidth - width) / 2;
            width = model.minWidth;
        }
        setMeasuredDimension(width, height);
        bounds = new RectF(0, 0, width, height);
    }
}
