/*
 * An offline placeholder that fills its parent with an image, a tip, a sub-tip and a reconnect
 * button taken from its inflated layout. Every constructor leads to the three-argument one, which
 * inflates the layout, finds the four views and loads the default no-network image. Setters then
 * change the image, the three texts and the reconnect listener.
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

public class NoNetworkPlaceView extends ConstraintLayout {

    private ImageView noNetworkImageView;
    private TextView tipTextView;
    private TextView subTipTextView;
    private TextView reconnectTextView;

    /**
     * Created on first use by getmLayoutInflater and reused after that.
     */
    private LayoutInflater inflater;

    public NoNetworkPlaceView(Context context) {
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
        getmLayoutInflater().inflate(RecyclerLayoutRes.empty_no_network_view, this, true);
        noNetworkImageView = findViewById(RecyclerResIds.imageView);
        tipTextView = findViewById(RecyclerResIds.textTipNoNetwork);
        subTipTextView = findViewById(RecyclerResIds.textTipReconnect);
        reconnectTextView = findViewById(RecyclerResIds.btnReConnect);

        // Every instance starts with the no_network image until setImageResource replaces it.
        setImageResource(ResDrawable.no_network);
    }

    public void setImageResource(@DrawableRes int resId) {
        ActivityResultHub.getInstance().getImageLoader().loadDrawable(resId, noNetworkImageView);
    }

    /**
     * A null text leaves the current label in place, while an empty string does clear it. The two
     * tip setters below behave the same way.
     */
    public void setReConnectText(String text) {
        if (text == null) {
            return;
        }
        reconnectTextView.setText(text);
    }

    /**
     * The listener goes on the reconnect text view; passing null removes it.
     */
    public void setReconnectClickListener(OnClickListener onClickListener) {
        reconnectTextView.setOnClickListener(onClickListener);
    }

    public void setSubTipText(String text) {
        if (text == null) {
            return;
        }
        subTipTextView.setText(text);
    }

    public void setTipText(String text) {
        if (text == null) {
            return;
        }
        tipTextView.setText(text);
    }

    /**
     * Passes a default style attribute of 0, so all three constructors end in the same init.
     */
    public NoNetworkPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
