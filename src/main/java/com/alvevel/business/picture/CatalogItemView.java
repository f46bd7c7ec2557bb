/*
 * One row of the picture folder list: the view inflates its own layout, and each bind shows a
 * bucket's name, its item count in parentheses and a rounded thumbnail of its cover file. The
 * thumbnail loads asynchronously through the image engine, and the bucket passed to bind acts as a
 * token so that a late result for an earlier bucket is dropped. The row whose bucket id equals the
 * current bucket id gets the pressed background; every other row gets the selector.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import lib.business.res.ResBackground;
import app.res.ResDrawable;

import com.obvalia.utils.DensityUtils;

import app.image.ImageEngine;
import lib.media.common.BitmapUtil;

/**
 * 目录列表列表项
 */
class CatalogItemView extends LinearLayout {
    private PictureScanTask.BucketInfo bucket;
    private final ImageEngine imageLoader;

    private final ImageView thumbnail;
    private final TextView nameView;
    private final TextView countView;

    public CatalogItemView(Context context, ImageEngine imageLoader) {
        super(context);
        LayoutInflater.from(context).inflate(RecyclerLayoutRes.view_picture_catalog_item, this, true);
        thumbnail = findViewById(RecyclerResIds.imgThumbnail);
        nameView = findViewById(RecyclerResIds.textCatalogName);
        countView = findViewById(RecyclerResIds.textPictureCount);

        this.imageLoader = imageLoader;
    }

    /**
     * Null bitmaps and results whose token is no longer the bound bucket (reference comparison)
     * are ignored, so a reused row never shows another folder's cover; corners are rounded by 3 dp
     * converted to pixels.
     */
    public void onImageLoaded(Object queryToken,  Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }

        if (bucket == queryToken) {
            thumbnail.setImageBitmap(BitmapUtil.roundCorners(bitmap, DensityUtils.dpToPx(3.0f, getContext()), true));
        }
    }

    public void bind(PictureScanTask.BucketInfo bucket, int currentBucketId, boolean hasCameraButton) {
        this.bucket = bucket;
        // The old image is cleared first so it does not stay visible while the new cover loads.
        thumbnail.setImageBitmap(null);
        imageLoader.load("file://" + bucket.coverPath, (ok, bmp, url) -> onImageLoaded(bucket, bmp));
        nameView.setText(this.bucket.name);
        countView.setText("(" + this.bucket.count + ")");
        if (currentBucketId == this.bucket.bucketId) {
            setBackgroundResource(ResBackground.bg_picture_catalog_pressed);
        } else {
            setBackgroundResource(ResDrawable.picture_catalog_selector);
        }
    }
}
