/*
 * Holds integer identifiers for string resources as public static final int fields, so callers
 * refer to them by name rather than by number. Most fields get their value in the declaration, and
 * the rest are blank finals that the static block assigns, which changes how other classes see
 * them when compiled. The class is final, so it cannot be subclassed, and it has no methods or
 * instance state.
 */
package app.resources;

/**
 * String resource IDs.
 */
public final class StringResIds {
    /**
     * This group has no initializer, so each field is a blank final that the static block must
     * assign exactly once; leaving one out or assigning it twice is a compile error. Because these
     * are not constant variables, other classes read them at run time, which triggers class
     * initialization, and they cannot serve as switch case labels or annotation values.
     */
    public static final int im_camera;
    public static final int im_photo;
    public static final int permission_storage_take_photo;
    public static final int save_picture;
    public static final int save_to;
    public static final int file_chooser;
    public static final int view_download_manager_failure;
    public static final int view_download_manager_downloading;
    public static final int view_download_manager_downloading_app;
    public static final int permission_grant_audio_prompt;
    public static final int permission_camera_deny;
    public static final int permission_storage_deny_for_save;
    public static final int release_to_find_more;
    public static final int pull_to_find_more;
    public static final int pull_to_refresh_from_bottom_release_label;
    public static final int pull_to_refresh_from_bottom_pull_label;
    public static final int pull_to_refresh_from_bottom_refreshing_label;
    public static final int pull_to_refresh_release_label;
    public static final int pull_to_refresh_pull_label;
    public static final int pull_to_refresh_refreshing_label;
    /**
     * Adding a field to this group also needs a matching assignment in the static block below.
     */
    public static final int permission_require;

    /**
     * Fields from here on are constant variables: javac copies each literal into every class that
     * reads it, so a changed value takes effect elsewhere only after those classes are recompiled.
     * Unlike the group above, they can be used as switch case labels.
     */
    public static final int downloaded = 2131820894;
    public static final int cancel = 2131820655;
    public static final int alert_dlg_default_title = 2131820605;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int default_personal_sign = 2131820839;
    public static final int age_year = 2131820601;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int permission_name_calendar = 2131821296;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int app_name = 2131820614;
    public static final int hours = 2131821020;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_capital_off = 2131820550;
    public static final int permission_name_sensors = 2131821302;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int ok = 2131821207;
    public static final int permission_name_sms = 2131821303;
    public static final int status_bar_notification_info_overflow = 2131821639;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int permission_name_storage = 2131821304;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int permission_name_phone = 2131821301;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int mins_unit = 2131821147;
    public static final int permission_grant_confirm = 2131821294;
    public static final int abc_capital_on = 2131820551;
    public static final int permission_name_camera = 2131821297;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int search_menu_title = 2131821531;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int delete_data = 2131820845;
    public static final int permission_name_microphone = 2131821300;
    public static final int splash_skip = 2131821636;
    public static final int age_mon = 2131820599;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int confirm = 2131820807;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int palfish_lib_audio_is_idle_or_recording = 2131821218;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int age_mons = 2131820600;
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_mode_done = 2131820547;
    public static final int permission_name_location = 2131821299;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int permission_storage_deny_for_picture = 2131821308;
    /**
     * Unlike its neighbours, this field has no initializer, so it behaves like the blank finals
     * above and is assigned at the end of the static block.
     */
    public static final int palfish_lib_upload_audio_fail_net_error;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_toolbar_collapse_description = 2131820582;
    public static final int permission_name_accounts = 2131821295;
    public static final int permission_name_contacts = 2131821298;

    static {
        // This block runs once, when the class is initialized, and the first read of any blank
        // final here from another class triggers it; each assignment must target a field declared
        // without an initializer, or compilation fails.
        im_camera = 2131821031;
        im_photo = 2131821056;
        permission_storage_take_photo = 2131821310;
        save_picture = 2131821522;
        save_to = 2131821524;
        file_chooser = 2131820918;
        // This is the largest value in the class, and 2131821764 is 15661883 below
        // Integer.MAX_VALUE; a literal above 2147483647 would not compile as an int.
        view_download_manager_failure = 2131821764;
        view_download_manager_downloading = 2131821762;
        view_download_manager_downloading_app = 2131821763;
        permission_grant_audio_prompt = 2131821293;
        permission_camera_deny = 2131821292;
        permission_storage_deny_for_save = 2131821309;
        release_to_find_more = 2131821499;
        pull_to_find_more = 2131821393;
        pull_to_refresh_from_bottom_release_label = 2131821396;
        pull_to_refresh_from_bottom_pull_label = 2131821394;
        pull_to_refresh_from_bottom_refreshing_label = 2131821395;
        pull_to_refresh_release_label = 2131821399;
        pull_to_refresh_pull_label = 2131821397;
        pull_to_refresh_refreshing_label = 2131821398;
        permission_require = 2131821306;
        // This assignment belongs to the field declared among the initialized constants, and
        // dropping it leaves that field unassigned, which breaks compilation.
        palfish_lib_upload_audio_fail_net_error = 2131821219;
    }
}
