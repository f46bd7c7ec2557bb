/*
 * Gives the shared drawable ids as constants of this class, each equal to the R.drawable value of
 * the same name, with R resolved in app.res as the file imports no other. The class has no state
 * or methods. A name with no matching drawable does not compile.
 */
package app.res;

/**
 * Drawables of the shared views.
 */
public final class ResDrawable {
    public static final int business_group_apply_info = R.drawable.business_group_apply_info;
    public static final int icon_close_dlg = R.drawable.icon_close_dlg;
    public static final int indicator_bg = R.drawable.indicator_bg;
    public static final int nav_back_blue = R.drawable.nav_back_blue;
    public static final int no_data = R.drawable.no_data;
    public static final int no_network = R.drawable.no_network;
    public static final int pic_base_close = R.drawable.pic_base_close;
    public static final int picbase_light = R.drawable.picbase_light;
    public static final int picbookbase_vipad_bg = R.drawable.picbookbase_vipad_bg;
    public static final int picture_catalog_selector = R.drawable.picture_catalog_selector;
    public static final int submarine_01 = R.drawable.submarine_01;
    public static final int submarine_02 = R.drawable.submarine_02;
    public static final int submarine_03 = R.drawable.submarine_03;
    public static final int submarine_04 = R.drawable.submarine_04;
    public static final int submarine_05 = R.drawable.submarine_05;
    public static final int submarine_06 = R.drawable.submarine_06;
    public static final int submarine_07 = R.drawable.submarine_07;
    public static final int submarine_08 = R.drawable.submarine_08;
    public static final int submarine_09 = R.drawable.submarine_09;
    public static final int vipbase_bottom_icon_new = R.drawable.vipbase_bottom_icon_new;
}
