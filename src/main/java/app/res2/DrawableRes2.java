/*
 * Holds a fixed table of public static int constants, one per name, with no methods and no
 * instance state. Most are compile-time constants set where they are declared; ten are blank
 * finals that the static block assigns when the class is first initialised. Read in declaration
 * order, with each static-block value placed at the line that declares its field, the values
 * strictly increase. So no two names share a value, and a value maps back to exactly one field.
 */
package app.res2;

/**
 * final stops subclassing, and callers only read the static fields. No constructor is declared, so
 * the default public no-argument one is the only constructor.
 */
public final class DrawableRes2 {

    /**
     * The first 84 fields, abc_ab_share_pack_mtrl_alpha through abc_vector_test, run without a gap
     * from 2131230726 to 2131230809, one step per field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

    public static final int abc_action_bar_item_background_material = 2131230727;

    public static final int abc_btn_borderless_material = 2131230728;

    public static final int abc_btn_check_material = 2131230729;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

    public static final int abc_btn_colored_material = 2131230732;

    public static final int abc_btn_default_mtrl_shape = 2131230733;

    public static final int abc_btn_radio_material = 2131230734;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

    public static final int abc_cab_background_internal_bg = 2131230739;

    public static final int abc_cab_background_top_material = 2131230740;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

    public static final int abc_control_background_material = 2131230742;

    public static final int abc_dialog_material_background = 2131230743;

    public static final int abc_edit_text_material = 2131230744;

    public static final int abc_ic_ab_back_material = 2131230745;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

    public static final int abc_ic_clear_material = 2131230747;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

    public static final int abc_ic_go_search_api_material = 2131230749;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

    public static final int abc_ic_menu_overflow_material = 2131230752;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

    public static final int abc_ic_search_api_material = 2131230756;

    public static final int abc_ic_star_black_16dp = 2131230757;

    public static final int abc_ic_star_black_36dp = 2131230758;

    public static final int abc_ic_star_black_48dp = 2131230759;

    public static final int abc_ic_star_half_black_16dp = 2131230760;

    public static final int abc_ic_star_half_black_36dp = 2131230761;

    public static final int abc_ic_star_half_black_48dp = 2131230762;

    public static final int abc_ic_voice_search_api_material = 2131230763;

    /**
     * Every name in this table ending in dark has a partner ending in light exactly one value
     * above it, dark first, as with this pair at 2131230764 and 2131230765.
     */
    public static final int abc_item_background_holo_dark = 2131230764;

    public static final int abc_item_background_holo_light = 2131230765;

    public static final int abc_list_divider_material = 2131230766;

    public static final int abc_list_divider_mtrl_alpha = 2131230767;

    public static final int abc_list_focused_holo = 2131230768;

    public static final int abc_list_longpressed_holo = 2131230769;

    public static final int abc_list_pressed_holo_dark = 2131230770;

    public static final int abc_list_pressed_holo_light = 2131230771;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

    public static final int abc_list_selector_background_transition_holo_light = 2131230773;

    public static final int abc_list_selector_disabled_holo_dark = 2131230774;

    public static final int abc_list_selector_disabled_holo_light = 2131230775;

    public static final int abc_list_selector_holo_dark = 2131230776;

    public static final int abc_list_selector_holo_light = 2131230777;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

    public static final int abc_popup_background_mtrl_mult = 2131230779;

    public static final int abc_ratingbar_indicator_material = 2131230780;

    public static final int abc_ratingbar_material = 2131230781;

    public static final int abc_ratingbar_small_material = 2131230782;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

    public static final int abc_seekbar_thumb_material = 2131230788;

    public static final int abc_seekbar_tick_mark_material = 2131230789;

    public static final int abc_seekbar_track_material = 2131230790;

    public static final int abc_spinner_mtrl_am_alpha = 2131230791;

    public static final int abc_spinner_textfield_background_material = 2131230792;

    public static final int abc_switch_thumb_material = 2131230793;

    public static final int abc_switch_track_mtrl_alpha = 2131230794;

    public static final int abc_tab_indicator_material = 2131230795;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

    public static final int abc_text_cursor_material = 2131230797;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

    public static final int abc_textfield_default_mtrl_alpha = 2131230805;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

    public static final int abc_textfield_search_material = 2131230808;

    public static final int abc_vector_test = 2131230809;

    /**
     * After abc_vector_test the values jump from 2131230809 to 2131230823. From here on, many
     * neighbours differ by more than one, so a value can't be worked out by adding one to the
     * field above it.
     */
    public static final int bg_bottom_corner_white_24 = 2131230823;

    public static final int bg_f0_stroke_corner_24 = 2131230841;

    public static final int bg_item_normal = 2131230843;

    public static final int bg_item_pressed = 2131230844;

    public static final int bg_orange_stroke_corner_24 = 2131230848;

    public static final int check_box_checked = 2131230897;

    public static final int check_box_selector = 2131230899;

    public static final int check_box_uncheck = 2131230900;

    public static final int common_item_pressed = 2131230903;

    public static final int default_avatar = 2131230905;

    public static final int default_ptr_flip = 2131230906;

    public static final int default_ptr_rotate = 2131230907;

    public static final int dialog_bg = 2131230915;

    public static final int dlg_item_bg_left = 2131230917;

    /**
     * dlg_item_bg_left_ is a separate field from dlg_item_bg_left and sits one value higher
     * (2131230918 against 2131230917). The trailing underscore is the only difference in name, and
     * the right-hand pair below follows the same pattern.
     */
    public static final int dlg_item_bg_left_ = 2131230918;

    public static final int dlg_item_bg_left_pressed = 2131230919;

    public static final int dlg_item_bg_right = 2131230920;

    public static final int dlg_item_bg_right_ = 2131230921;

    public static final int dlg_item_bg_right_pressed = 2131230922;

    public static final int dlg_item_click_selector = 2131230923;

    public static final int dlg_item_normal = 2131230924;

    public static final int dragview_close = 2131230938;

    /**
     * This is a blank final: it has no initialiser here, so it is not a constant variable, and the
     * static block gives it 2131230939, between dragview_close and dragview_icon_stop. Fields like
     * this can't serve as switch case labels. Other classes read them at run time, which triggers
     * this class's initialisation, instead of having the value copied in at compile time.
     */
    public static final int dragview_icon_play;

    public static final int dragview_icon_stop = 2131230940;

    /**
     * Also assigned in the static block, to 2131230941, one above dragview_icon_stop.
     */
    public static final int dragview_replay;

    /**
     * et_bg_blue_selector, et_bg_normal and et_bg_pressed are consecutive, 2131230945 to
     * 2131230947, and ic_check then jumps to 2131230953.
     */
    public static final int et_bg_blue_selector = 2131230945;

    public static final int et_bg_normal = 2131230946;

    public static final int et_bg_pressed = 2131230947;

    public static final int ic_check = 2131230953;

    public static final int icon_share_right = 2131230980;

    public static final int icon_unlock_close = 2131230982;

    public static final int indicator_arrow = 2131230988;

    public static final int indicator_bg_bottom = 2131230991;

    public static final int indicator_bg_top = 2131230992;

    public static final int item_sheet_selector = 2131230994;

    public static final int item_sheet_selector_night = 2131230995;

    public static final int load_fail = 2131231048;

    public static final int loading = 2131231049;

    public static final int loading_fish_holder = 2131231050;

    /**
     * media_icon_close through media_video_play_node cover 2131231055 to 2131231070 without a gap.
     * Eight of these sixteen names get their value in the static block rather than here.
     */
    public static final int media_icon_close;

    public static final int media_icon_fullscreen;

    /**
     * Unlike the fields on either side of it, this one has an initialiser, so it stays a
     * compile-time constant.
     */
    public static final int media_icon_loading_white = 2131231057;

    public static final int media_icon_pause;

    public static final int media_icon_pause_fullscreen;

    public static final int media_icon_play;

    public static final int media_icon_play_current = 2131231061;

    public static final int media_icon_play_fullscreen;

    public static final int media_player_loading_small = 2131231063;

    public static final int media_seekbar_bg = 2131231064;

    public static final int media_seekbar_progress_icon;

    public static final int media_seekbar_style = 2131231066;

    public static final int media_video_close_icon = 2131231067;

    public static final int media_video_pause_icon = 2131231068;

    public static final int media_video_play_icon = 2131231069;

    public static final int media_video_play_node;

    /**
     * notification_action_background through notify_panel_notification_icon_bg run from 2131231079
     * to 2131231090 without a gap.
     */
    public static final int notification_action_background = 2131231079;

    public static final int notification_bg = 2131231080;

    public static final int notification_bg_low = 2131231081;

    public static final int notification_bg_low_normal = 2131231082;

    public static final int notification_bg_low_pressed = 2131231083;

    public static final int notification_bg_normal = 2131231084;

    public static final int notification_bg_normal_pressed = 2131231085;

    public static final int notification_icon_background = 2131231086;

    public static final int notification_template_icon_bg = 2131231087;

    public static final int notification_template_icon_low_bg = 2131231088;

    public static final int notification_tile_bg = 2131231089;

    public static final int notify_panel_notification_icon_bg = 2131231090;

    public static final int palfish_webview_img_back = 2131231092;

    public static final int pic_default = 2131231095;

    public static final int pic_default_blur = 2131231096;

    public static final int shape_view_progress_hud = 2131231130;

    public static final int shape_view_splash_skip = 2131231131;

    public static final int shape_view_splash_skip_horizontal = 2131231132;

    /**
     * sheet_bg, sheet_bg2 and sheet_bg_night are three distinct consecutive values, 2131231141 to
     * 2131231143.
     */
    public static final int sheet_bg = 2131231141;

    public static final int sheet_bg2 = 2131231142;

    public static final int sheet_bg_night = 2131231143;

    /**
     * splash_view_mute and splash_view_sound take 2131231148 and 2131231149, directly before
     * submarine_00.
     */
    public static final int splash_view_mute = 2131231148;

    public static final int splash_view_sound = 2131231149;

    /**
     * submarine_00 to submarine_09 are consecutive, so submarine_00 + n equals submarine_0n for n
     * from 0 to 9. For example, submarine_00 + 4 = 2131231154, which is submarine_04.
     */
    public static final int submarine_00 = 2131231150;

    public static final int submarine_01 = 2131231151;

    public static final int submarine_02 = 2131231152;

    public static final int submarine_03 = 2131231153;

    public static final int submarine_04 = 2131231154;

    public static final int submarine_05 = 2131231155;

    public static final int submarine_06 = 2131231156;

    public static final int submarine_07 = 2131231157;

    public static final int submarine_08 = 2131231158;

    public static final int submarine_09 = 2131231159;

    public static final int tooltip_frame_dark = 2131231160;

    public static final int tooltip_frame_light = 2131231161;

    /**
     * The twelve umcsdk_ names run from 2131231274 to 2131231285 without a gap.
     */
    public static final int umcsdk_check_image = 2131231274;

    public static final int umcsdk_load_dot_white = 2131231275;

    public static final int umcsdk_login_btn_bg = 2131231276;

    public static final int umcsdk_mobile_logo = 2131231277;

    public static final int umcsdk_return_bg = 2131231278;

    public static final int umcsdk_shanyan_authbackground = 2131231279;

    public static final int umcsdk_shanyan_btn_normal = 2131231280;

    public static final int umcsdk_shanyan_btn_press = 2131231281;

    public static final int umcsdk_shanyan_loading_bg = 2131231282;

    public static final int umcsdk_shanyan_progress_anim = 2131231283;

    public static final int umcsdk_shanyan_progress_bar_states = 2131231284;

    public static final int umcsdk_uncheck_image = 2131231285;

    /**
     * The web_ and webview_ names close the table at 2131231317 to 2131231324; they are
     * consecutive and hold the highest values here.
     */
    public static final int web_full_screen_close = 2131231317;

    public static final int web_icon_share_right = 2131231318;

    public static final int web_icon_share_right_gold = 2131231319;

    public static final int web_nav_back_blue = 2131231320;

    public static final int web_navi_back_gold = 2131231321;

    public static final int web_navi_back_white = 2131231322;

    public static final int web_navi_share_right_white = 2131231323;

    public static final int webview_pbar = 2131231324;

    static {
        // Assigns each of the ten blank finals exactly once, as the language requires of a static
        // final field without an initialiser; dropping a line, or assigning a field twice, fails
        // compilation. Each value fills the gap left between its declared neighbours. For example,
        // media_icon_pause_fullscreen gets 2131231059, between media_icon_pause at 2131231058 and
        // media_icon_play at 2131231060.
        dragview_icon_play = 2131230939;
        dragview_replay = 2131230941;
        media_icon_close = 2131231055;
        media_icon_fullscreen = 2131231056;
        media_icon_pause = 2131231058;
        media_icon_pause_fullscreen = 2131231059;
        media_icon_play = 2131231060;
        media_icon_play_fullscreen = 2131231062;
        media_seekbar_progress_icon = 2131231065;
        media_video_play_node = 2131231070;
    }
}
