/*
 * A PagerAdapter that makes one ImageView per data-source position, loads the item's image URL
 * into it, and reports clicks with the item and its position. The size and scale setters notify
 * the pager. Because getItemPosition always answers POSITION_NONE, every existing page is then
 * destroyed and rebuilt with the new values.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.image.ImageLoader;
import app.paging.BannerDataSource;

/**
 * One image page per item of the data source, item-sized; with keepRatio the picture sits inside
 * BannerView.defaultSpacing on each side.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final BannerDataSource dataSource;
    private BannerView.BannerClickListener clickListener;
    /**
     * Read only when a page is made; setKeepRatio does not notify, so the change reaches only
     * pages built afterwards.
     */
    private boolean keepRatio = true;
    /**
     * MATCH_PARENT by default, so each page fills the pager until setItemSize sets pixel sizes.
     */
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public BannerAdapter(Context context, BannerDataSource dataSource, BannerView.BannerClickListener clickListener) {
        this.context = context;
        this.dataSource = dataSource;
        this.clickListener = clickListener;
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(BannerView.BannerClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // Without a data source the pager shows no pages.
        return dataSource == null ? 0 : dataSource.itemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Items must implement BannerItem or this cast throws.
        final BannerItem item = (BannerItem) dataSource.itemAt(position);
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);
        // With keepRatio and a spacing of 10, a page 300 pixels wide leaves 280 for the picture.
        int spacing = keepRatio ? BannerView.defaultSpacing : 0;
        view.setPadding(spacing, spacing, spacing, spacing);
        ImageLoader.getInstance().loadImage(item.getImageUrl(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so setOnBannerClickListener also changes pages
                // already built.
                if (clickListener != null) {
                    clickListener.onBannerClick(item, position);
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the view itself; isViewFromObject compares against it and destroyItem
        // removes it.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // Rebuilds every page when the size or scale changes.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
