/*
 * Phone number field with a tappable country code in front of a numeric RoundInputView.
 * onFinishInflate inflates the child layout, wires the code text to open CountryActivity and then
 * sizes the children, so the accessors need inflation to be done. The picked code is not read back
 * here. Whoever receives the activity result must pass it to setCountryCode, which stores the code
 * and shows it with a plus sign.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.base.widget.ViewUtil;
import com.obvalia.utils.DensityUtils;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

public class InputPhoneNumberRoundView extends ConstraintLayout {
    TextView codeText;
    RoundInputView phoneInput;
    /**
     * getCountryCode returns this until setCountryCode replaces it; this default does not change
     * the shown text.
     */
    private String countryCode = "86";

    public InputPhoneNumberRoundView(Context context) {
        super(context);
    }

    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the children are bound. setHeight sets the input's left margin to half its
     * height, and setPaddingLeft then overwrites it, so their order matters. codeText's margin is
     * that half height, which is 24 dp on a 48 dp phone input. codeText sizes use setTextSize's
     * default sp unit, while the input gets pixels converted from dp.
     */
    private void updateLayout() {
        int inputHeight;
        if (DensityUtils.isPad(getContext())) {
            inputHeight = DensityUtils.dpToPx(65, getContext());
            phoneInput.setHeight(inputHeight);
            phoneInput.setTextSizeInPx(DensityUtils.dpToPx(21, getContext()));
            codeText.setTextSize(21);
            phoneInput.setPaddingLeft(DensityUtils.dpToPx(108, getContext()));
        } else {
            inputHeight = DensityUtils.dpToPx(48, getContext());
            phoneInput.setHeight(inputHeight);
            phoneInput.setTextSizeInPx(DensityUtils.dpToPx(16, getContext()));
            codeText.setTextSize(16);
            phoneInput.setPaddingLeft(DensityUtils.dpToPx(82, getContext()));
        }

        MarginLayoutParams lp = (MarginLayoutParams) codeText.getLayoutParams();
        lp.leftMargin = inputHeight / 2;

        phoneInput.setNumericInputAlt();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phoneInput.getInput();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View view = LayoutInflater.from(getContext()).inflate(
                RecyclerLayoutRes.login_input_phone_round_view, this);
        codeText = view.findViewById(RecyclerResIds.text_code);

        codeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountryPicker();
            }
        });
        phoneInput = view.findViewById(RecyclerResIds.input_view);

        updateLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        codeText.setText("+" + countryCode);
    }

    /**
     * Request code 2001 goes with the launch, and the host activity is found by
     * ViewUtil.getActivity.
     */
    public void openCountryPicker() {
        CountryActivity.launch(ViewUtil.getActivity(this), 2001);
    }

    public View getView() {
        return this;
    }
}
