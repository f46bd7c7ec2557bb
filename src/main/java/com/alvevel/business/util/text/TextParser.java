/*
 * Turns plain text into a spannable copy that carries link spans for every web address, e-mail
 * address and phone number it finds.
 */
package com.alvevel.business.util.text;

import android.text.SpannableString;
import android.text.util.Linkify;

public class TextParser {
    /**
     * The text with its web addresses, e-mail addresses and phone numbers made clickable links.
     */
    public static CharSequence parse(String text) {
        SpannableString span = new SpannableString(text);
        // The three masks are OR-ed so one call covers all three kinds.
        Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return span;
    }
}
