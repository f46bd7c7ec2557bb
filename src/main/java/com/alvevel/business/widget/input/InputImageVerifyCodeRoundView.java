/*
 * Pairs an image loaded from a route with a RoundInputView for typing a code. onFinishInflate
 * inflates the child layout into this view, binds both children and sizes them, so every other
 * method needs inflation to have finished first. Pads get larger sizes than phones.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.ui.base.ActivityResultHub;
import com.obvalia.utils.DensityUtils;

public class InputImageVerifyCodeRoundView extends ConstraintLayout {
    ImageView codeImage;
    RoundInputView codeInput;

    public InputImageVerifyCodeRoundView(Context context) {
        super(context);
    }

    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both getters return the text currently typed in the input.
     */
    public String getImageCode() {
        return codeInput.getInput();
    }

    public String getImageVerifyCode() {
        return codeInput.getInput();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View view = LayoutInflater.from(getContext()).inflate(
                RecyclerLayoutRes.input_image_verify_code_view, this);
        codeImage = view.findViewById(RecyclerResIds.image_verify_code);
        codeInput = view.findViewById(RecyclerResIds.input_view);

        updateLayoutSize();
    }

    /**
     * Loads the image at route into the picture through the shared image loader.
     */
    public void setImageCode(final String route) {
        ActivityResultHub.getInstance().getImageLoader().loadImage(route, codeImage);
    }

    public void setOnImageClickListener(final OnClickListener listener) {
        codeImage.setOnClickListener(listener);
    }

    /**
     * On a pad the input is 65 dp high with 21 dp text and the image is 156 dp wide; otherwise the
     * values are 48, 16 and 118 dp. setHeight also rounds the input's ends by half its height. The
     * image width is changed in its layout params in place, so it takes effect at the next layout.
     */
    public void updateLayoutSize() {
        if (DensityUtils.isPad(getContext())) {
            int inputHeight = DensityUtils.dpToPx(65, getContext());
            codeInput.setHeight(inputHeight);
            codeInput.setTextSizeInPx(DensityUtils.dpToPx(21, getContext()));
            codeImage.getLayoutParams().width = DensityUtils.dpToPx(156, getContext());
        } else {
            int inputHeight = DensityUtils.dpToPx(48, getContext());
            codeInput.setHeight(inputHeight);
            codeInput.setTextSizeInPx(DensityUtils.dpToPx(16, getContext()));
            codeImage.getLayoutParams().width = DensityUtils.dpToPx(118, getContext());
        }
    }

    public View getView() {
        return this;
    }
}
