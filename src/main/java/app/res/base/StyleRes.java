/*
 * Holds the share dialog's animation style id, taken from com.alvevel.reading.tv.R instead of a
 * package-local R.
 */
package app.res.base;

import com.alvevel.reading.tv.R;

/**
 * Styles of the shared views.
 */
public final class StyleRes {
    public static final int sharedialogAnim = R.style.sharedialogAnim;
}
