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
}
