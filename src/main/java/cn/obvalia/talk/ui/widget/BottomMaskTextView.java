/*
 * Text view that paints a translucent circle in the black_40 color behind its text. The circle is
 * as wide as the view and sits on its bottom edge.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alvevel.reading.tv.R;

public class BottomMaskTextView extends androidx.appcompat.widget.AppCompatTextView {

    private Paint paint;

    public BottomMaskTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_40));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, a view 100 wide and 150 high gives radius 50 and centerY 100, so the circle
        // spans y 50 to 150 and touches the bottom. With height 80, centerY is 30 and the circle
        // runs from y -20, past the top.
        int radius = width / 2;
        int centerY = height - radius;
        canvas.drawCircle(radius, centerY, radius, paint);
        // The circle is drawn first, so the text is painted on top of it.
        super.onDraw(canvas);
    }

    public BottomMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BottomMaskTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
