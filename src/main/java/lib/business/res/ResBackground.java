/*
 * Maps one shared drawable name onto the app's R.drawable id.
 */
package lib.business.res;

import com.alvevel.reading.tv.R;

/**
 * Background drawables of the shared views.
 */
public final class ResBackground {
    public static final int bg_picture_catalog_pressed = R.drawable.bg_picture_catalog_pressed;
}
