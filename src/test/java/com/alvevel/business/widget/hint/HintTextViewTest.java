/*
 * Feeds HintTextView a HintModel whose renderer is stubbed to report a fixed size and log each
 * draw call. The test checks that measuring takes the renderer's size widened to the model's
 * minimum width, and that drawing calls background, bubble and arrow in that order. The view gets
 * every size and every draw from the model's renderer and does no drawing of its own.
 */
package com.alvevel.business.widget.hint;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bubble view sizes itself by its model's renderer and draws in layers. */
@RunWith(RobolectricTestRunner.class)
public class HintTextViewTest {

    @Test
    public void bubbleTakesItsRenderersSizeWidenedToTheMinimumAndDrawsInLayers() {
        List<String> calls = new ArrayList<>();
        HintModel model = new HintModel();
        // The minimum of 100 is wider than the renderer's 80, so the width is raised to the
        // minimum.
        model.minWidth = 100;
        model.offset = 4;
        model.renderer = new HintRenderer() {
            int measureWidth(HintModel m) { return 80; }
            int measureHeight(HintModel m) { return 30; }
            void drawArrow(HintModel m, Canvas c) { calls.add("arrow at " + m.offset); }
            void drawBubble(HintModel m, Canvas c, RectF b) { calls.add("bubble " + b.width() + "x" + b.height()); }
            void drawBackground(HintModel m, Canvas c) { calls.add("background"); }
        };
        HintTextView view = new HintTextView(RuntimeEnvironment.getApplication());
        view.setModel(model);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(any, any);
        // The width is max(80, 100) = 100; the height is the renderer's 30, with nothing added.
        assertEquals(100, view.getMeasuredWidth());
        assertEquals(30, view.getMeasuredHeight());
        // The bubble gets the full 100x30 rect. The arrow offset goes from 4 to 4 + (100 − 80) / 2
        // = 14.
        view.draw(new Canvas(Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888)));
        // The arrow moves by half the widening, so it stays over the same spot.
        assertEquals(List.of("background", "bubble 100.0x30.0", "arrow at 14"), calls);
    }
}
