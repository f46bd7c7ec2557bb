/*
 * Re-exports the NavigatorBarV2 styleable array and its attribute indices. Each index constant is
 * a position in that array and is used to read its attribute from the TypedArray that
 * obtainStyledAttributes returns for the array.
 */
package app.core.base;

import com.alvevel.reading.tv.R;

/**
 * Styleables of the shared views.
 */
public final class StyleableRes {
    public static final int[] NavigatorBarV2 = R.styleable.NavigatorBarV2;
    public static final int NavigatorBarV2_barCanBack = R.styleable.NavigatorBarV2_barCanBack;
    public static final int NavigatorBarV2_barLeftText = R.styleable.NavigatorBarV2_barLeftText;
    public static final int NavigatorBarV2_barRightImage = R.styleable.NavigatorBarV2_barRightImage;
    public static final int NavigatorBarV2_barRightImageTwo = R.styleable.NavigatorBarV2_barRightImageTwo;
    public static final int NavigatorBarV2_barRightText = R.styleable.NavigatorBarV2_barRightText;
}
