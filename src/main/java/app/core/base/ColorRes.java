/*
 * Re-exports the black_70 colour id under the same name for shared view code.
 */
package app.core.base;

import com.alvevel.reading.tv.R;

/**
 * Colours of the shared views.
 */
public final class ColorRes {
    public static final int black_70 = R.color.black_70;
}
