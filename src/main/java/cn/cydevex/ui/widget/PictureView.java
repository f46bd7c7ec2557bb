/*
 * An AppCompatImageView that hands a url to the shared ImageLoader, or clears itself for null,
 * with wrappers for the scale type.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.ImageLoader;

import com.alvevel.reading.tv.R;

/**
 * An image view showing a picture by its url.
 */
public class PictureView extends AppCompatImageView {
    public PictureView(Context context) {
        super(context);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null clears the picture.
     */
    public void setData(String url) {
        // For null both the R.id.image_url tag and the drawable are cleared, so neither remains
        // from an earlier setData call.
        if (url == null) {
            setTag(R.id.image_url, null);
            setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadImage(url, this);
        }
    }

    /**
     * Plain pass-throughs to ImageView's own scale type.
     */
    public ImageView.ScaleType getPictureScaleType() {
        return getScaleType();
    }

    public void setPictureScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
