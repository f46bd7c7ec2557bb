package app.res;

/**
 * Layouts of the shared views.
 */
public final class RecyclerLayoutRes {
    public static final int base_recyclerview_refresh = R.layout.base_recyclerview_refresh;
    public static final int bottombase_advertise_view = R.layout.bottombase_advertise_view;
    public static final int eng_error_data_view = R.layout.eng_error_data_view;
    public static final int eng_error_no_network_view = R.layout.eng_error_no_network_view;
    public static final int picbase_recyclerview_data_empty = R.layout.picbase_recyclerview_data_empty;
    public static final int picbase_recyclerview_refresh = R.layout.picbase_recyclerview_refresh;
    public static final int picbase_recyclerview_refresh_footer_error = R.layout.picbase_recyclerview_refresh_footer_error;
    public static final int picbase_recyclerview_refresh_head = R.layout.picbase_recyclerview_refresh_head;
    public static final int view_picture_catalog_item = R.layout.view_picture_catalog_item;
    public static final int view_picture_catalogs = R.layout.view_picture_catalogs;
}
