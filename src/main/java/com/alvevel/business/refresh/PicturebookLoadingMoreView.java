/*
 * Load-more footer that adds a loading animation and a hidden error row to the base
 * LoadingMoreView. Every constructor runs setupViews after the superclass is built. showLoading
 * then starts the animation and hides the error row, and setErrorClickListener attaches its
 * listener to the error row only.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.res.RecyclerLayoutRes;
import com.alvevel.business.recycler.LoadingMoreView;
import com.alvevel.business.recycler.RefreshHeadAnimator;

public class PicturebookLoadingMoreView extends LoadingMoreView {
    private RefreshHeadAnimator loadMoreHelper;
    private View errorView;

    public PicturebookLoadingMoreView(Context context) {
        super(context);
        setupViews();
    }

    public PicturebookLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public PicturebookLoadingMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }


    private void setupViews() {
        loadMoreHelper = new RefreshHeadAnimator(this);
        // Inflated with attachToRoot false and then added, so it is built against this parent but
        // attached explicitly; it starts out GONE.
        errorView = LayoutInflater.from(getContext()).inflate(RecyclerLayoutRes.picbase_recyclerview_refresh_footer_error, this, false);
        addView(errorView);
        errorView.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The null checks matter if showLoading runs before setupViews has assigned the fields.
        if (loadMoreHelper != null) {
            loadMoreHelper.setImageVisible(true);
            loadMoreHelper.start();
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void setErrorClickListener(OnClickListener errorClickListener) {
        if (errorView != null) {
            errorView.setOnClickListener(errorClickListener);
        }
    }
}
