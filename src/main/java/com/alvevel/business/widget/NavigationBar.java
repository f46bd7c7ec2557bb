/*
 * Builds its row in code: a focusable back image, a text that takes the spare width, and a
 * focusable right text. Callers hook the back image through getBackView and the right text's
 * clicks through setRightViewOnClickListener.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.reading.tv.R;
import com.obvalia.utils.DensityUtils;

/**
 * Title bar of the BaseActivity screens (id navBar): back image, left text and a right text that
 * shows once it has text.
 */
public class NavigationBar extends LinearLayout {
    private final ImageView backView;
    protected final TextView leftTextView;
    private final TextView rightTextView;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in this screen's pixels, used as the padding around both tappable views.
        int padding = DensityUtils.dpToPx(12, context);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.nav_back_blue);
        backView.setFocusable(true);
        backView.setPadding(padding, padding, padding, padding);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftTextView = new TextView(context);
        // Width 0 with weight 1 gives this text all the width left over, which pushes the right
        // text to the row's end.
        addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTextView = new TextView(context);
        rightTextView.setFocusable(true);
        rightTextView.setPadding(padding, 0, padding, 0);
        // The children now sit at index 0 (back), 1 (left text) and 2 (right text); SearchBar
        // inserts by this order.
        rightTextView.setVisibility(GONE);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isBackEnabled() {
        // Only visibility counts, and nothing in this class changes it.
        return backView.getVisibility() == VISIBLE;
    }

    public View getBackView() {
        return backView;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        // Null or empty text hides the view again.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightViewOnClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }
}
