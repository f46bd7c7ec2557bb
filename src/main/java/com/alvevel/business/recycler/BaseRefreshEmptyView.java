/*
 * Empty-data placeholder for a list: a hint image, a hint text and a button, inflated from a
 * layout into the view itself. Every constructor chains to the four-argument one, which inflates
 * the layout and looks up the three child views. Callers either take the children through the
 * getters or use the setters to change image, text, button label, visibility and click handling.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

public class BaseRefreshEmptyView extends RelativeLayout {

    private ImageView hintImage;
    private TextView hintText;
    private TextView button;

    public BaseRefreshEmptyView(Context context) {
        this(context, null);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseRefreshEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // RelativeLayout's four-argument constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        // Passing this as the root attaches the inflated children to this view, so findViewById
        // can find them right away.
        inflate(context, RecyclerLayoutRes.picbase_recyclerview_data_empty, this);
        hintImage = findViewById(RecyclerResIds.ivHint);
        hintText = findViewById(RecyclerResIds.tvHint);
        button = findViewById(RecyclerResIds.tvBtn);
    }

    public TextView getBtnTv() {
        return button;
    }

    public ImageView getHintImg() {
        return hintImage;
    }

    public TextView getHintTv() {
        return hintText;
    }

    public void setBtnClickListener(View.OnClickListener btnClickListener) {
        button.setOnClickListener(btnClickListener);
    }

    public void setBtnShow(boolean show) {
        this.button.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Takes a raw View visibility constant, for example VISIBLE, INVISIBLE or GONE, so the button
     * can also be hidden while keeping its space.
     */
    public void setBtnShow(int show) {
        this.button.setVisibility(show);
    }

    public void setBtnText(int strRes) {
        button.setText(strRes);
    }

    public void setBtnText(String entry) {
        button.setText(entry);
    }

    public void setHintImgResource(int imgRes) {
        hintImage.setImageResource(imgRes);
    }

    public void setHintText(int strRes) {
        hintText.setText(strRes);
    }

    public void setHintText(String entry) {
        hintText.setText(entry);
    }
}
