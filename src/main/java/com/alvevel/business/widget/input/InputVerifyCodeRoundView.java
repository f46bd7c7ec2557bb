/*
 * Verification code field with a send button beside a numeric RoundInputView. onFinishInflate
 * inflates and binds the children, then setupViews sets the hint, sizes the children for pad or
 * phone and puts the button in its ready state. The caller switches the button between two states.
 * setWaitStyle disables it, shows the given text and gives it a solid fill. resetSendButton
 * enables it again with an outlined look.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.util.DrawableUtil;

import app.business.core.ColorResources;
import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.StringResources;
import com.obvalia.utils.DensityUtils;

public class InputVerifyCodeRoundView extends ConstraintLayout {
    TextView sendCodeView;
    RoundInputView codeInput;

    public InputVerifyCodeRoundView(Context context) {
        super(context);
    }

    public InputVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On a pad the input is 65 dp high with 21 dp text and the button is 156 dp wide; otherwise
     * the values are 48, 16 and 118 dp. Ending with resetSendButton makes the button start enabled
     * in its outlined style.
     */
    private void setupViews() {
        codeInput.setHint(getContext().getString(StringResources.login_verify_code));

        if (DensityUtils.isPad(getContext())) {
            int verifyCodeHeight = DensityUtils.dpToPx(65, getContext());
            codeInput.setHeight(verifyCodeHeight);
            codeInput.setTextSizeInPx(DensityUtils.dpToPx(21, getContext()));
            sendCodeView.getLayoutParams().width = DensityUtils.dpToPx(156, getContext());

        } else {
            int verifyCodeHeight = DensityUtils.dpToPx(48, getContext());
            codeInput.setHeight(verifyCodeHeight);
            codeInput.setTextSizeInPx(DensityUtils.dpToPx(16, getContext()));
            sendCodeView.getLayoutParams().width = DensityUtils.dpToPx(118, getContext());
        }

        resetSendButton();
    }

    /**
     * Both getters return the typed text.
     */
    public String getTextVerifyCode() {
        return codeInput.getInput();
    }

    public String getVerifyCode() {
        return codeInput.getInput();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(
                RecyclerLayoutRes.login_verify_code_round_view, this);
        sendCodeView = view.findViewById(RecyclerResIds.text_verify_code);
        codeInput = view.findViewById(RecyclerResIds.input_view);

        setupViews();
    }

    public void setHint(String hint) {
        codeInput.setHint(hint);
    }

    /**
     * Text size and corner radius follow the same pad or phone split as resetSendButton (21 or 16
     * dp text, 34 or 24 dp corners), so switching states keeps the button's proportions. The text
     * colour is not set here and stays as resetSendButton left it.
     */
    public void setWaitStyle(String waitString) {
        sendCodeView.setText(waitString);
        sendCodeView.setEnabled(false);

        if (DensityUtils.isPad(getContext())) {
            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dpToPx(21, getContext()));
            sendCodeView.setBackground(DrawableUtil.createSolidDrawable(DensityUtils.dpToPx(34, getContext()),
                            "#80CCCCCC"));
        } else {
            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dpToPx(16, getContext()));
            sendCodeView.setBackground(DrawableUtil.createSolidDrawable(DensityUtils.dpToPx(24, getContext()),
                            "#80CCCCCC"));
        }

        codeInput.setNumericInput();
    }

    /**
     * Restores the resource text and the enabled state, and draws a stroke of width 1 in
     * ColorResources.c32d2ff with the text in the same colour. Numeric input is set again here, as
     * in setWaitStyle, so the field stays numeric in either state.
     */
    public void resetSendButton() {
        sendCodeView.setText(getResources().getString(StringResources.login_get_verify_code));
        sendCodeView.setEnabled(true);

        if (DensityUtils.isPad(getContext())) {
            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dpToPx(21, getContext()));
            sendCodeView.setBackground(DrawableUtil.createStrokeCornerDrawable(
                            DensityUtils.dpToPx(34, getContext()),
                            getContext().getResources().getColor(ColorResources.c32d2ff),
                            1));
            sendCodeView.setTextColor(getContext().getResources().getColor(ColorResources.c32d2ff));
        } else {
            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dpToPx(16, getContext()));
            sendCodeView.setBackground(DrawableUtil.createStrokeCornerDrawable(DensityUtils.dpToPx(24, getContext()),
                            getContext().getResources().getColor(ColorResources.c32d2ff), 1));
            sendCodeView.setTextColor(getContext().getResources().getColor(ColorResources.c32d2ff));
        }

        codeInput.setNumericInput();
    }

    public View getView() {
        return this;
    }
}
