/*
 * Shows a looping carousel of banner pages on an InfiniteLoopViewPager, with a row of dot
 * indicators and an optional custom BannerIndicator. setList installs a BannerDataSource, builds
 * the BannerAdapter and, when the source is a BaseRequest, registers for its later load results.
 * Each onLoaded rebuilds the dots, recomputes the page size and shows or hides the whole banner.
 * updateLayout derives the pager width from the screen width and margins, derives the height from
 * the ratio, and passes that size to the adapter. Page events update the dots and the custom
 * indicator before being forwarded to an outside listener.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.cydevex.ui.widget.InfiniteLoopViewPager;

import com.obvalia.utils.AppContext;

import app.paging.BannerDataSource;
import app.paging.PagedSource;
import com.obvalia.utils.DensityUtils;
import app.res.ResDrawable;
import app.share.BaseRequest;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, PagedSource.LoadListener {
    private InfiniteLoopViewPager viewPager;
    private LinearLayout indicatorLayout;
    private OnPageChangeListener pageChangeListener;
    private BannerAdapter adapter;
    /**
     * Last selected position; refreshIndicators reads it to mark the selected dot when the row is
     * rebuilt.
     */
    private int currentIndex;
    private BannerClickListener clickListener;
    private BannerDataSource dataSource;
    private BannerIndicator indicatorView;
    private boolean fullWidthMode;
    /**
     * Width-to-height ratio of a page; 2 makes a page half as tall as it is wide.
     */
    private float ratio = 2f;
    /**
     * These pixel values are computed from the context once super has run, and setSizeConfig can
     * later replace them.
     */
    private int pageMargin = DensityUtils.dpToPx(4f, getContext());
    private int verticalPadding = DensityUtils.dpToPx(6f, getContext());
    private int sideMargin = DensityUtils.dpToPx(18f, getContext());
    /**
     * -1 turns peek mode off; a value of 0 or more replaces sideMargin on the left side only.
     */
    private int peekMargin = -1;
    /**
     * When true, the ratio applies to the page minus defaultSpacing on each side, and that spacing
     * is then added back to the height.
     */
    private boolean keepRatio = true;
    /**
     * Static, so it is computed once from the application context and shared by every banner.
     */
    public static int defaultSpacing = DensityUtils.dpToPx(4f, AppContext.getContext());

    private VisibleChangeListener visibleChangeListener;

    public interface VisibleChangeListener {
        void onVisibilityChanged(boolean show);
    }

    public void setScrollDuration(int duration) {
        // viewPager is created by initViews in every constructor, so it exists from construction
        // on.
        viewPager.setScrollDuration(duration);
    }

    public BannerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void refreshIndicators() {
        // The dots are rebuilt from scratch each time, so their count matches the current item
        // count.
        indicatorLayout.removeAllViews();
        // With zero or one item no dots are created and the row is hidden.
        if (dataSource != null && dataSource.itemCount() > 1) {
            // indicatorHidden, set through setSizeConfig, keeps the row hidden even when there are
            // several items.
            if (!indicatorHidden) {
                indicatorLayout.setVisibility(VISIBLE);
            }
            for (int i = 0; i < dataSource.itemCount(); i++) {

                ImageView indicator = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing goes only between dots, not after the last one, so the row stays
                // centred.
                if (i != (dataSource.itemCount() - 1)) {
                    params.rightMargin = DensityUtils.dpToPx(5f, getContext());
                }
                indicator.setBackgroundResource(ResDrawable.indicator_bg);
                indicatorLayout.addView(indicator, params);

                indicator.setSelected(currentIndex == i);
            }
        } else {
            indicatorLayout.setVisibility(GONE);
        }
        if (indicatorView != null) {
            indicatorView.onIndicatorUpdate(0, dataSource.itemCount());
        }
    }

    private void initViews() {
        viewPager = new InfiniteLoopViewPager(getContext());

        // The height stays WRAP_CONTENT until updateLayout sets explicit sizes.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(viewPager, layoutParams);

        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(pageMargin);

        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(12f, getContext()));
        FrameLayout.LayoutParams indicatorParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorLayout, indicatorParam);

        // With clipping off on both views, neighbouring pages that fall in the side margins
        // outside the narrower pager are still drawn.
        setClipChildren(false);
        viewPager.setClipChildren(false);
        // Keeps two pages on each side alive, so the neighbours that peek in are already built.
        viewPager.setOffscreenPageLimit(2);

        setPadding(0, verticalPadding, 0, verticalPadding);

        // Touches on the banner's padding and margins are forwarded to the pager, so a swipe that
        // starts outside the narrower pager still scrolls it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });
    }

    private void updateLayout() {
        if (getContext() == null) {
            return;
        }

        if (fullWidthMode) {
            // Full-width mode makes the page 60% of the screen, with 20% margins on each side; a
            // 1080 px screen gives a page width of 648 and margins of 216.
            int bannerWidth = (int) (DensityUtils.getScreenWidth(getContext()) * 0.6);
            int bannerHeight;
            if (!keepRatio) {
                bannerHeight = (int) (bannerWidth / ratio);
            } else {
                // Example: width 648, defaultSpacing 12 and ratio 2 give (648-24)/2 = 312, plus
                // 24, so a height of 336.
                bannerHeight = (int) ((bannerWidth - defaultSpacing * 2) / ratio) + defaultSpacing * 2;
            }

            viewPager.getLayoutParams().height = bannerHeight;
            viewPager.getLayoutParams().width = bannerWidth;
            // Needs this view to already have layout params, that is, to have been added to a
            // parent; the banner's height adds the top and bottom padding.
            getLayoutParams().height = bannerHeight + verticalPadding * 2;
            ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = (int) (DensityUtils.getScreenWidth(getContext()) * 0.2);
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = (int) (DensityUtils.getScreenWidth(getContext()) * 0.2);
            if (adapter != null) {
                adapter.setKeepRatio(keepRatio);
                adapter.setItemSize(bannerWidth, bannerHeight);
            }
        } else {
            // Example: screen 1080, pageMargin 12, sideMargin 54 and no peek give 1080-24-54-54 =
            // 948.
            int bannerWidth = DensityUtils.getScreenWidth(getContext()) - 2 * pageMargin - sideMargin - (peekMargin >= 0 ? peekMargin : sideMargin);
            int bannerHeight;
            if (!keepRatio) {
                bannerHeight = (int) (bannerWidth / ratio);
            } else {
                bannerHeight = (int) ((bannerWidth - defaultSpacing * 2) / ratio) + defaultSpacing * 2;
            }

            viewPager.getLayoutParams().height = bannerHeight;
            viewPager.getLayoutParams().width = bannerWidth;

            getLayoutParams().height = bannerHeight + verticalPadding * 2;

            // In peek mode the left margin uses peekMargin, so the previous page shows a different
            // amount than the next page on the right; the right margin below always uses
            // sideMargin.
            if (peekMargin >= 0) { // 窥视模式
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = peekMargin + pageMargin;
            } else {
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = sideMargin + pageMargin;
            }
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = sideMargin + pageMargin;

            // Before setList the adapter is null; setList calls this method again once the adapter
            // exists.
            if (adapter != null) {
                adapter.setKeepRatio(keepRatio);
                adapter.setItemSize(bannerWidth, bannerHeight);
            }
        }
    }

    @Override
    public void onLoaded(boolean successful, boolean forward, String errorMessage) {
        // Successful and failed loads are treated the same way: only the item count decides
        // whether the banner is shown.
        if (dataSource != null && dataSource.itemCount() > 0) {
            refreshIndicators();
            updateLayout();
            setVisibility(VISIBLE);
            // The listener is called on every load, even when the visibility did not actually
            // change.
            if (visibleChangeListener != null) {
                visibleChangeListener.onVisibilityChanged(true);
            }
        } else {
            setVisibility(GONE);
            if (visibleChangeListener != null) {
                visibleChangeListener.onVisibilityChanged(false);
            }
        }
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public interface BannerItemListener {
        void onBannerItem(BannerItem item, int index);
    }

    public interface BannerClickListener {
        void onBannerClick(BannerItem item, int index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The reported page position is compared directly with the dot indices.
        for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
            indicatorLayout.getChildAt(j).setSelected(position == j);
        }

        currentIndex = position;
        if (indicatorView != null) {
            indicatorView.onIndicatorUpdate(position, dataSource.itemCount());
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // Before setList the adapter is null, and the scale type is dropped rather than stored for
        // later.
        if (adapter != null && scaleType != null) {
            adapter.setScaleType(scaleType);
        }
    }

    public void setIndicatorView(BannerIndicator indicator) {
        // A null check is already covered by instanceof. The previous custom indicator is removed
        // before the new one is added.
        if (indicatorView != null && indicatorView instanceof View) {
            removeView((View) indicatorView);
        }

        FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorParam.gravity = Gravity.BOTTOM;
        // The indicator must be a View or this cast throws. It is added after the pager, so it is
        // drawn on top of it along the bottom edge.
        addView((View) indicator, indicatorParam);
        this.indicatorView = indicator;
    }

    // 间隔毫秒数
    public void setIntervalMillSeconds(int interval) {
        viewPager.setIntervalMillSeconds(interval);
    }

    public void setList(BannerDataSource list) {
        dataSource = list;

        // This runs before the adapter exists, so its layout pass cannot size the adapter; the
        // refresh and layout calls below repeat that work once the adapter is set.
        onLoaded(true, true, "");
        // Takes the current click listener; later changes reach the adapter through
        // setOnBannerClickListener.
        adapter = new BannerAdapter(getContext(), list, clickListener);
        viewPager.setAdapter(adapter);
        // Only BaseRequest sources report later loads; any other source is shown once, as it is
        // passed in.
        if (list instanceof BaseRequest) {
            ((BaseRequest) list).addLoadListener(this);
        }
        refreshIndicators();
        updateLayout();
    }

    public void setMode(boolean fullWidthMode) {
        this.fullWidthMode = fullWidthMode;
        updateLayout();
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
        if (adapter != null) {
            adapter.setOnBannerClickListener(listener);
        }
    }

    public void setOnBannerVisibleChangeListener(VisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


    /**
     * A fresh instance has every int at 0 and every boolean at false, which would zero all margins
     * and turn off keepRatio and autoplay. Set an int field negative to keep the current value;
     * the booleans are always applied.
     */
    public static class SizeConfig {
        int pageMargin;
        int sideMargin;
        int peekMargin;
        int verticalPadding;
        boolean indicatorHidden;
        boolean autoPlay;
        boolean keepRatio;
    }

    public void setSizeConfig(SizeConfig config) {
        if (config.sideMargin >= 0) {
            sideMargin = config.sideMargin;
            // A zero side margin leaves no neighbours to show, so clipping is turned back on.
            if (config.sideMargin == 0) {
                this.setClipChildren(true);
                this.viewPager.setClipChildren(true);
            } else {
                this.setClipChildren(false);
                this.viewPager.setClipChildren(false);
            }
        }
        if (config.peekMargin >= 0) {
            peekMargin = config.peekMargin;
        }
        if (config.verticalPadding >= 0) {
            verticalPadding = config.verticalPadding;
            // updateLayout adds twice this padding to the banner height.
            setPadding(0, verticalPadding, 0, verticalPadding);
        }
        if (config.pageMargin >= 0) {
            this.pageMargin = config.pageMargin;
            if (viewPager != null)
                viewPager.setPageMargin(config.pageMargin);
        }
        // Showing the row here ignores the item count; the next refreshIndicators hides it again
        // when there are fewer than two items.
        if (config.indicatorHidden) {
            indicatorLayout.setVisibility(GONE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
        }
        indicatorHidden = config.indicatorHidden;
        viewPager.setAutoPlay(config.autoPlay);
        keepRatio = config.keepRatio;
        updateLayout();
    }

    /**
     * Field initialisers run before the constructor body calls initViews, so this is already false
     * there, even though it is declared last.
     */
    private boolean indicatorHidden = false;
}
