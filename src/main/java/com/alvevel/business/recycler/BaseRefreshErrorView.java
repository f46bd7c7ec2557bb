/*
 * Error placeholder for a list, built from the same layout as the empty view, with the hint text
 * set to the server-error string. All constructors chain to the four-argument one, which inflates
 * the layout, looks up the hint image, the hint text and the button, and applies that default
 * text. The getters and setters let callers change the image, the text, the button label, its
 * visibility and its click handling.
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

public class BaseRefreshErrorView extends RelativeLayout {

    private ImageView hintImage;
    private TextView hintText;
    private TextView button;

    public BaseRefreshErrorView(Context context) {
        this(context, null);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseRefreshErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, RecyclerLayoutRes.picbase_recyclerview_data_empty, this);
        hintImage = findViewById(RecyclerResIds.ivHint);
        hintText = findViewById(RecyclerResIds.tvHint);
        button = findViewById(RecyclerResIds.tvBtn);
        // This is only the default; setHintText replaces it later.
        hintText.setText(app.res.R.string.picbase_server_error);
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

    /**
     * False uses GONE, so the hidden button gives up its layout space.
     */
    public void setBtnShow(boolean show) {
        this.button.setVisibility(show ? VISIBLE : GONE);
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
