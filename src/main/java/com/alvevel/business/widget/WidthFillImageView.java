/*
 * Scales the image to fill the content width (fill type 1) or the content height (fill type 2) and
 * centres it on the other axis, by building an image matrix. updateFillMatrix recomputes that
 * matrix after measure, layout, frame changes, drawable invalidation and each image setter, since
 * any of these can change either size. The matrix only affects drawing once setFillType has
 * switched the view to the MATRIX scale type.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WidthFillImageView extends CornerImageView {
    /**
     * 0, the default, leaves the normal scale type alone. Only 1 and 2 build a matrix, yet
     * setFillType still switches to MATRIX for any other non-zero value.
     */
    private int fillType = 0;

    public WidthFillImageView(Context context) {
        super(context);
    }

    public WidthFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthFillImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 1: 按宽度填充并垂直居中；2: 按高度填充并水平居中
    public void updateFillMatrix() {
        if (fillType != 1 && fillType != 2) {
            return;
        }

        if (getDrawable() == null) {
            return;
        }

        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Stops for drawables without an intrinsic size and for views not yet laid out, which also
        // keeps the divisions below away from zero.
        if (!(width > 0 && height > 0 && viewWidth > 0 && viewHeight > 0)) {
            return;
        }

        getDrawable().setBounds(0, 0, width, height);

        // setScale replaces the whole matrix, so translations from an earlier call do not pile up.
        Matrix matrix = getImageMatrix();

        float scale = 1f;
        float transX = 0f;
        float transY = 0f;


        if (fillType == 1) {
            scale = (float) viewWidth / (float) width;
            // Worked example: the content area is 300x200 and the image is 100x100. The scale is
            // 3, so the scaled height is 300 and transY = (200-300)*0.5 = -50. The image overflows
            // equally at top and bottom and is cropped there.
            transY = (viewHeight - (height * scale)) * 0.5f;
        } else {
            scale = (float) viewHeight / (float) height;
            transX = (viewWidth - (width * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // postTranslate applies after the scale, so the offsets are in view pixels; they are
        // rounded to whole pixels.
        matrix.postTranslate(Math.round(transX), Math.round(transY));
        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateFillMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateFillMatrix();
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;

        // MATRIX scale type makes ImageView draw with the matrix set by updateFillMatrix. It is set
        // after adjust-view-bounds, which resets the scale type to FIT_CENTER.
        if (fillType != 0) {
            setAdjustViewBounds(true);
            setScaleType(ImageView.ScaleType.MATRIX);
            updateFillMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, so getWidth and getHeight still give the old frame
        // here; onLayout recomputes afterwards with the new size.
        updateFillMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image can bring a different intrinsic size, so each image setter recomputes the
        // matrix.
        updateFillMatrix();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateFillMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateFillMatrix();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        updateFillMatrix();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        // Recomputes only when a fill type is set, since the matrix is used only in that mode.
        if (fillType != 0)
            updateFillMatrix();
    }

}
