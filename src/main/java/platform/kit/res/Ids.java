/*
 * Maps the view-id names of the platform dialogs (icon, level, confirm, count, description, VIP)
 * onto R.id values.
 */
package platform.kit.res;

import com.alvevel.reading.tv.R;

/**
 * Resource alias class: the app's R.id names the code reads through it.
 */
public final class Ids {
    public static final int imvIcon = R.id.imvIcon;
    public static final int imvLevel = R.id.imvLevel;
    public static final int tvConfirm = R.id.tvConfirm;
    public static final int tvCount = R.id.tvCount;
    public static final int tvDesc = R.id.tvDesc;
    public static final int tvVip = R.id.tvVip;
}
