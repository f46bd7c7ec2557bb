/*
 * Rounded text field made of a background view with a solid rounded fill behind an EditText.
 * onFinishInflate inflates both into this layout and hooks a TextWatcher. Each text change is
 * passed on as a plain string to at most one TextChangeListener. Containers size the field after
 * inflation with setHeight and may then move the text with setPaddingLeft.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.util.DrawableUtil;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

public class RoundInputView extends ConstraintLayout {
    protected View bgView;
    protected EditText editText;

    private TextChangeListener textChangeListener;

    public RoundInputView(Context context) {
        super(context);
    }

    public RoundInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the EditText's current text as a String, so inflation must be done first.
     */
    public String getInput() {
        return editText.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View view = LayoutInflater.from(getContext()).inflate(
                RecyclerLayoutRes.login_input_round_view, this);
        bgView = view.findViewById(RecyclerResIds.view_bg);
        editText = view.findViewById(RecyclerResIds.et_input_v1);
        // Only onTextChanged is used; the other two callbacks do nothing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RoundInputView.this.handleTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The corner radius is half the height, so a 48 px height gives a 24 px radius. The EditText's
     * left margin is set to the same radius, and a later setPaddingLeft overwrites it.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;


        int round = height / 2;
        GradientDrawable gradientDrawable = DrawableUtil.createSolidDrawable(round,
                "#f7f8f9");
        bgView.setBackground(gradientDrawable);

        MarginLayoutParams lp = (MarginLayoutParams) editText.getLayoutParams();
        lp.leftMargin = round;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Replaces any earlier listener, and null turns forwarding off.
     */
    public void setOnTextChangedListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setPaddingLeft(int paddingLeft) {
        MarginLayoutParams lp = (MarginLayoutParams) editText.getLayoutParams();
        lp.leftMargin = paddingLeft;
    }

    public void setTextSizeInPx(int sizeInPx) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPx);
    }

    /**
     * Does nothing without a listener, and passes an empty string when the sequence is null.
     */
    public void handleTextChanged(CharSequence s, int start, int before, int count) {
        if (null != textChangeListener) {
            if (null != s) {
                textChangeListener.onTextChanged(s.toString());
            } else {
                textChangeListener.onTextChanged("");
            }
        }
    }

    /**
     * Both numeric setters set the same input type, replacing any earlier one.
     */
    public void setNumericInput() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setNumericInputAlt() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }
}
