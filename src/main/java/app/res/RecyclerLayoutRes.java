/*
 * Gives the shared layout ids as constants of this class, each equal to the R.layout value of the
 * same name, so screens reach their layouts through one holder. R resolves to the class in
 * app.res, as the file imports no other. The class has no state or methods. A new layout is added
 * as a line with the matching name, and a name with no such layout does not compile.
 */
package app.res;

/**
 * Layouts of the shared views.
 */
public final class RecyclerLayoutRes {
    public static final int activity_ac_country = R.layout.activity_ac_country;
    public static final int activity_chat_infos = R.layout.activity_chat_infos;
    public static final int base_recyclerview_refresh = R.layout.base_recyclerview_refresh;
    public static final int bottombase_advertise_view = R.layout.bottombase_advertise_view;
    public static final int dlg_picture = R.layout.dlg_picture;
    public static final int empty_no_data = R.layout.empty_no_data;
    public static final int empty_no_network_view = R.layout.empty_no_network_view;
    public static final int eng_error_data_view = R.layout.eng_error_data_view;
    public static final int eng_error_no_network_view = R.layout.eng_error_no_network_view;
    public static final int exp_open_box = R.layout.exp_open_box;
    public static final int input_image_verify_code_view = R.layout.input_image_verify_code_view;
    public static final int item_share = R.layout.item_share;
    public static final int login_input_phone_round_view = R.layout.login_input_phone_round_view;
    public static final int login_input_round_view = R.layout.login_input_round_view;
    public static final int login_verify_code_round_view = R.layout.login_verify_code_round_view;
    public static final int navigator_bar_view = R.layout.navigator_bar_view;
    public static final int picbase_recyclerview_data_empty = R.layout.picbase_recyclerview_data_empty;
    public static final int picbase_recyclerview_refresh = R.layout.picbase_recyclerview_refresh;
    public static final int picbase_recyclerview_refresh_footer_error = R.layout.picbase_recyclerview_refresh_footer_error;
    public static final int picbase_recyclerview_refresh_head = R.layout.picbase_recyclerview_refresh_head;
    public static final int share_dlg_new = R.layout.share_dlg_new;
    public static final int view_item_country = R.layout.view_item_country;
    public static final int view_item_palfish_share_chat_info = R.layout.view_item_palfish_share_chat_info;
    public static final int view_picture_catalog_item = R.layout.view_picture_catalog_item;
    public static final int view_picture_catalogs = R.layout.view_picture_catalogs;
}
