/*
 * A grid view of ImageRequest items that builds each cell as a rounded, centre-cropped image and
 * loads the request's URL into it. getView creates a cell of the normal width and height, with
 * right and bottom margins of one spacing. bindView fills a cell and tags it with its position.
 * The defaults are 75 dp per side and 10 dp spacing, each multiplied by 1.5 on pads.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.DensityUtils;
import app.image.ImageLoader;

import app.kit.image.ImageRequest;

public class NinePicView extends BaseNinePicView<ImageRequest> {

    /**
     * Held in pixels, because setImageRadius converts from dp. getView reads it only when it
     * creates a cell, so a change affects cells made afterwards.
     */
    private int imageRadius = 0;
    private int normalWidth = 0;
    private int normalHeight = 0;

    public NinePicView(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, ImageRequest data, final int position) {
        ImageView imageView = (ImageView) view;
        ImageLoader.getInstance().loadImage(data.getUrl(), imageView);
        // The position is stored as an Integer tag on the image.
        imageView.setTag(position);
    }

    public int getNormalHeight() {
        // A value of 0 means not yet computed, so the default is worked out once and cached;
        // setNormalHeight(0) brings it back. The *= on an int drops the fraction of the float
        // product, so 113 px becomes 169 on a pad.
        if (normalHeight == 0) {
            normalHeight = DensityUtils.dpToPx(75, getContext());
            if (DensityUtils.isPad(getContext())) {
                normalHeight *= 1.5f;
            }
        }
        return normalHeight;
    }

    public int getNormalWidth() {
        if (normalWidth == 0) {
            normalWidth = DensityUtils.dpToPx(75, getContext());
            if (DensityUtils.isPad(getContext())) {
                normalWidth *= 1.5f;
            }
        }
        return normalWidth;
    }

    /**
     * Unlike the sizes, the spacing is not cached and is worked out again on each call.
     */
    public int getSpacing() {
        int spacing = DensityUtils.dpToPx(10, getContext());
        if (DensityUtils.isPad(getContext())) {
            spacing *= 1.5f;
        }
        return spacing;
    }

    @Override
    public View getView() {
        CornerImageView cornerImageView = new CornerImageView(getContext());
        cornerImageView.setCornerRadius(imageRadius, imageRadius, imageRadius, imageRadius);
        cornerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(getNormalWidth(), getNormalHeight());
        // Margins go only on the bottom and right, so neighbouring cells are one spacing apart.
        layoutParams.bottomMargin = getSpacing();
        layoutParams.rightMargin = getSpacing();
        cornerImageView.setLayoutParams(layoutParams);
        return cornerImageView;
    }

    public void setImageRadius(int radius) {
        imageRadius = DensityUtils.dpToPx(radius, getContext());
    }

    /**
     * Takes pixels as given, with no dp conversion, unlike setImageRadius.
     */
    public void setNormalHeight(int height) {
        normalHeight = height;
    }

    public void setNormalWidth(int width) {
        normalWidth = width;
    }

    public NinePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
