/*
 * A navigation bar of fixed height with a back button, a title, a right-hand text and two
 * right-hand images. Construction inflates the bar layout into this view, binds the child views
 * and reads the styleable attributes. It applies them through the same public setters that callers
 * use later, so attributes and code follow one set of show-or-hide rules. The three right-hand
 * views all send clicks to one handler, which looks up the stored listener for the view that was
 * clicked. Because of that lookup, listeners can be set or replaced at any time after
 * construction. When enabled, the back image hides the soft keyboard and sends a back press to a
 * hosting BaseActivity.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import app.core.base.StyleableRes;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvalia.utils.DensityUtils;

public class NavigatorBarV2 extends ConstraintLayout {

    @BindView(RecyclerResIds.nav_img_back)
    ImageView imgBack;
    @BindView(RecyclerResIds.nav_text_title)
    TextView textTitle;
    @BindView(RecyclerResIds.nav_text_right)
    TextView textRigt;
    @BindView(RecyclerResIds.nav_img_right_one)
    ImageView imgRightOne;
    @BindView(RecyclerResIds.nav_img_right_two)
    ImageView imgRightTwo;

    /**
     * Each listener is read only when a click arrives in onClick. Each stays null until its setter
     * runs, and a null listener makes that click do nothing.
     */
    private OnClickListener rightTextClickListener;
    private OnClickListener rightImageClickListener;
    private OnClickListener rightImageTwoClickListener;

    public NavigatorBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first because the bound ids exist only in the inflated layout.
        // applyAttributes then reads the bound fields, so the order inflate, bind, apply cannot
        // change.
        LayoutInflater.from(context).inflate(RecyclerLayoutRes.navigator_bar_view, this, true);
        ButterKnife.bind(this, this);
        applyAttributes(context, attrs);
        // The padding is 8 dp on the left and 20 dp on the right, converted to pixels for the
        // current screen density, with none at top or bottom.
        int rightPadding = DensityUtils.dpToPx(20, getContext());
        setPadding(DensityUtils.dpToPx(8, getContext()), 0, rightPadding, 0);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.NavigatorBarV2);
        // barCanBack defaults to true, so the back button shows unless a layout sets the attribute
        // to false.
        if (attributes.getBoolean(StyleableRes.NavigatorBarV2_barCanBack, true)) {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setImageBitmap(ActivityResultHub.getInstance().getImageLoader().loadBitmap(getContext(), ResDrawable.nav_back_blue));
            imgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back press happens only when the context is a BaseActivity; any other
                    // context makes the click do nothing. The isDestroy check skips onBackPressed
                    // on an activity that reports itself destroyed.
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getContext();
                        DensityUtils.hideSoftInput(activity);
                        if (!BaseActivity.isDestroy(activity)) {
                            activity.onBackPressed();
                        }
                    }
                }
            });
        } else {
            imgBack.setVisibility(View.GONE);
        }
        // A string attribute that is absent comes back null, and the setters hide the view on null
        // or empty text. An image attribute that is absent defaults to 0, which the image setters
        // also treat as hide.
        setTitle(attributes.getString(StyleableRes.NavigatorBarV2_barLeftText));
        setRightText(attributes.getString(StyleableRes.NavigatorBarV2_barRightText));
        setRightImageResource(attributes.getResourceId(StyleableRes.NavigatorBarV2_barRightImage, 0));
        setRightImageResourceTwo(attributes.getResourceId(StyleableRes.NavigatorBarV2_barRightImageTwo, 0));
        attributes.recycle();
    }

    public ImageView getBackImg() {
        return imgBack;
    }

    public ImageView getImgRightOne() {
        return imgRightOne;
    }

    /**
     * The right text and the two right images all arrive here, and the view id picks which stored
     * listener gets the click. An id matching none of the three leaves the listener null.
     */
    @OnClick({RecyclerResIds.nav_text_right, RecyclerResIds.nav_img_right_one, RecyclerResIds.nav_img_right_two})
    public void onClick(View v) {
        OnClickListener listener = null;
        if (v.getId() == RecyclerResIds.nav_img_right_one) {
            listener = rightImageClickListener;
        } else if (v.getId() == RecyclerResIds.nav_img_right_two) {
            listener = rightImageTwoClickListener;
        } else if (v.getId() == RecyclerResIds.nav_text_right) {
            listener = rightTextClickListener;
        }
        if (null != listener) {
            listener.onClick(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is replaced: it is always exactly 50 dp, whatever the parent's spec or
        // the layout height. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(50, getContext()), MeasureSpec.EXACTLY));
    }

    /**
     * Only the bitmap changes. If barCanBack was false, the back image stays gone and has no click
     * listener.
     */
    public void setBackImg(int resId) {
        imgBack.setImageBitmap(ActivityResultHub.getInstance().getImageLoader().loadBitmap(getContext(), resId));
    }

    public void setOnRightImageClickListener(OnClickListener listener) {
        rightImageClickListener = listener;
    }

    public void setOnRightImageTwoClickListener(OnClickListener listener) {
        rightImageTwoClickListener = listener;
    }

    public void setOnRightTextClickListener(OnClickListener listener) {
        rightTextClickListener = listener;
    }

    /**
     * A resource id of 0 hides the image. Any other id loads the bitmap and shows the image, so
     * one call both sets and reveals it.
     */
    public void setRightImageResource(int resId) {
        if (resId != 0) {
            imgRightOne.setImageBitmap(ActivityResultHub.getInstance().getImageLoader().loadBitmap(getContext(), resId));
            imgRightOne.setVisibility(View.VISIBLE);
        } else {
            imgRightOne.setVisibility(View.GONE);
        }
    }

    public void setRightImageResourceTwo(int resId) {
        if (resId != 0) {
            imgRightTwo.setImageBitmap(ActivityResultHub.getInstance().getImageLoader().loadBitmap(getContext(), resId));
            imgRightTwo.setVisibility(View.VISIBLE);
        } else {
            imgRightTwo.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty string hides the right text and keeps its old text. Any other string shows
     * the text and sets it.
     */
    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            textRigt.setVisibility(View.VISIBLE);
            textRigt.setText(text);
        } else {
            textRigt.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a packed colour value, not a colour resource id.
     */
    public void setRightTextColor(int color) {
        textRigt.setTextColor(color);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same init as the two-argument constructor, so both construction paths inflate, bind
     * and apply attributes.
     */
    public NavigatorBarV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
