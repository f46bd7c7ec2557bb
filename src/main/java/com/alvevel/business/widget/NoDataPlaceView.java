/*
 * An empty-state placeholder that fills its parent with an image, a message and a reload button
 * taken from its inflated layout. Every constructor leads to the three-argument one, which
 * inflates the layout, finds the three views and loads the default no-data image. Setters then
 * change the image, the two texts and the reload listener.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import app.ui.base.ActivityResultHub;

public class NoDataPlaceView extends ConstraintLayout {

    private ImageView noDataImageView;
    private TextView noDataTextView;
    private TextView reloadTextView;

    /**
     * Created on first use by getmLayoutInflater and reused after that.
     */
    private LayoutInflater inflater;

    public NoDataPlaceView(Context context) {
        this(context, null);
    }

    private LayoutInflater getmLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    private void init(Context context) {
        // Fills the parent when the view is added without its own layout params; params given to
        // addView or from XML replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With attachToRoot set to true, the layout's views go straight inside this view, so the
        // findViewById calls below can find them.
        getmLayoutInflater().inflate(RecyclerLayoutRes.empty_no_data, this, true);
        noDataImageView = findViewById(RecyclerResIds.imageNoData);
        noDataTextView = findViewById(RecyclerResIds.textNoData);
        reloadTextView = findViewById(RecyclerResIds.btnReLoad);

        // Every instance starts with the no_data image until setNoDataImageResource replaces it.
        setNoDataImageResource(ResDrawable.no_data);
    }

    public void setNoDataImageResource(@DrawableRes int resId) {
        ActivityResultHub.getInstance().getImageLoader().loadDrawable(resId, noDataImageView);
    }

    /**
     * A null text leaves the current message in place, while an empty string does clear it.
     */
    public void setNodataText(String text) {
        if (text == null) {
            return;
        }
        noDataTextView.setText(text);
    }

    /**
     * The listener goes on the reload text view; passing null removes it.
     */
    public void setOnReloadListener(OnClickListener onReloadListener){
        reloadTextView.setOnClickListener(onReloadListener);
    }

    public void setReloadText(String text) {
        if (text == null) {
            return;
        }
        reloadTextView.setText(text);
    }

    /**
     * Passes a default style attribute of 0, so all three constructors end in the same init.
     */
    public NoDataPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
