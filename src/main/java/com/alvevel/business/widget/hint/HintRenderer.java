/*
 * Drawing strategy for HintTextView, which measures the hint's height and width, then draws the
 * background, the bubble inside the measured bounds and finally the arrow.
 */
package com.alvevel.business.widget.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class HintRenderer {
    abstract int measureWidth(HintModel model);

    abstract int measureHeight(HintModel model);

    abstract void drawArrow(HintModel model, Canvas canvas);

    abstract void drawBubble(HintModel model, Canvas canvas, RectF bounds);

    abstract void drawBackground(HintModel model, Canvas canvas);
}
