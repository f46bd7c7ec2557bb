/*
 * Wraps the text in a new SpannableString and gives one sub-range an absolute font size in pixels.
 */
package com.alvevel.business.util.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class SpanUtil {
    /**
     * The text with length characters from start set in sizePx; spans the text already has stay.
     */
    public static SpannableString makeSizeSpan(int start, int length, CharSequence text, int sizePx) {
        SpannableString span = new SpannableString(text);
        // The range ends before start + length, so start 2 and length 3 resizes characters 2 to 4;
        // a range past the text's end makes setSpan throw.
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
