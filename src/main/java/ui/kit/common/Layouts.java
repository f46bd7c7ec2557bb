/*
 * Maps the shared error-view layout name onto its R.layout id.
 */
package ui.kit.common;

import com.alvevel.reading.tv.R;

/**
 * Layout ids of the shared widgets.
 */
public final class Layouts {
    public static final int widget_view_err = R.layout.widget_view_err;
}
