/*
 * Maps the two dialog layout names onto the app's R.layout ids.
 */
package platform.kit.res;

import com.alvevel.reading.tv.R;

/**
 * Resource alias class: the app's R.layout names the code reads through it.
 */
public final class Layouts {
    public static final int dlg_experience_get = R.layout.dlg_experience_get;
    public static final int dlg_level_upgrade = R.layout.dlg_level_upgrade;
}
