/*
 * Re-exports one colour resource id so business code can use it by this name.
 */
package app.business.core;

import com.alvevel.reading.tv.R;

/**
 * Colours of the business views.
 */
public final class ColorResources {
    public static final int c32d2ff = R.color.c32d2ff;
}
