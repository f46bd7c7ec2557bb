/*
 * Maps three drawable names used by shared platform views onto the app's R.drawable ids.
 */
package platform.kit.res;

import com.alvevel.reading.tv.R;

/**
 * Resource alias class: the app's R.drawable names the code reads through it.
 */
public final class Drawables {
    public static final int image_flower = R.drawable.image_flower;
    public static final int image_shell_and_flower = R.drawable.image_shell_and_flower;
    public static final int profile_img_seashell_popup = R.drawable.profile_img_seashell_popup;
}
