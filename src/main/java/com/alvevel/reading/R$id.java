/*
 * Defines a fixed table of 928 named int constants and no behaviour: other code reads a number by
 * its field name and uses it as an identifier. The values start at 2131361792 and go up by one per
 * declaration, so every name maps to a different number and a field's place in the list fixes its
 * value. Names run in character-code order, which puts the upper-case-led names first and sorts
 * '_' between upper- and lower-case letters. Each field is a compile-time constant, so code that
 * uses one copies the number into itself when it is compiled. The class cannot be instantiated or
 * subclassed.
 */
package com.alvevel.reading;

/**
 * The class is final and its only constructor is private, so it works purely as a namespace. No
 * code can create an instance or extend it, and every member is reached statically as R$id.NAME.
 */
public final class R$id {
  /**
   * ALT holds the lowest value, 2131361792, and sits at index 0. Any later field equals this base
   * plus the number of declarations before it. For example, Content is sixth, so its value is
   * 2131361792 + 5 = 2131361797. Each field is a public static final int with a literal
   * initializer, which makes it a compile-time constant. Code that reads it has the number copied
   * in when it is compiled, so a changed value reaches other classes only after they are
   * recompiled too.
   */
  public static final int ALT = 2131361792;
  
  /**
   * No two values are equal, so any of these fields can serve as a case label in a switch
   * statement. Java rejects duplicate case labels at compile time, and the one-apart spacing means
   * two different names never trigger that error.
   */
  public static final int BLOCK = 2131361793;
  
  /**
   * BOTH (2131361794) and the lower-case both (2131361907) are separate fields with separate
   * values, because Java names are case-sensitive. Code that swaps one spelling for the other
   * compiles without complaint but gets a different number.
   */
  public static final int BOTH = 2131361794;
  
  /**
   * BOTTOM is 2131361795, while the lower-case bottom further down is 2131361908. The two are not
   * interchangeable even though they differ only in letter case.
   */
  public static final int BOTTOM = 2131361795;
  
  public static final int CTRL = 2131361796;
  
  /**
   * Content (2131361797) and the lower-case content (2131361959) hold different values. A lookup
   * keyed by one will not find an entry stored under the other.
   */
  public static final int Content = 2131361797;
  
  public static final int FUNCTION = 2131361798;
  
  public static final int IconOnLeft = 2131361799;
  
  public static final int IconOnRight = 2131361800;
  
  public static final int ImageOnly = 2131361801;
  
  public static final int META = 2131361802;
  
  /**
   * NONE is 2131361803, and the separate lower-case none is 2131362332. The sorting keeps these
   * two 529 places apart.
   */
  public static final int NONE = 2131361803;
  
  /**
   * NORMAL (2131361804) differs from the lower-case normal (2131362333). The same case-only
   * pairing appears for BOTH, BOTTOM, Content, NONE, TOP and Title.
   */
  public static final int NORMAL = 2131361804;
  
  public static final int SELECT = 2131361805;
  
  public static final int SHIFT = 2131361806;
  
  public static final int SYM = 2131361807;
  
  /**
   * TOP is 2131361808, distinct from top at 2131362559. The two sit far apart in the list, so a
   * change near one does not move the other into line.
   */
  public static final int TOP = 2131361808;
  
  public static final int TRIANGLE = 2131361809;
  
  /**
   * Title closes the run of names that begin with an upper-case letter. It follows TRIANGLE
   * because the second characters compare as 'R' (code 82) against 'i' (code 105). Its value,
   * 2131361810, is not equal to that of the lower-case title, 2131362548.
   */
  public static final int Title = 2131361810;
  
  /**
   * This is the first name that begins with a lower-case letter, and it sits at index 19. Its
   * value is therefore 2131361792 + 19 = 2131361811.
   */
  public static final int accessibility_action_clickable_span = 2131361811;
  
  /**
   * This field starts a run of 32 names that share one stem and end in a number from 0 to 31. The
   * run is sorted as text, not as numbers, so _10 through _19 come right after _1, and _2 only
   * follows _19. Because of that, the value for suffix n is not the _0 value plus n.
   */
  public static final int accessibility_custom_action_0 = 2131361812;
  
  public static final int accessibility_custom_action_1 = 2131361813;
  
  /**
   * Worked case: _0 is 2131361812 and _1 is 2131361813. _10 is 2131361814, not the 2131361822 that
   * adding 10 to _0 would give.
   */
  public static final int accessibility_custom_action_10 = 2131361814;
  
  public static final int accessibility_custom_action_11 = 2131361815;
  
  public static final int accessibility_custom_action_12 = 2131361816;
  
  public static final int accessibility_custom_action_13 = 2131361817;
  
  public static final int accessibility_custom_action_14 = 2131361818;
  
  public static final int accessibility_custom_action_15 = 2131361819;
  
  public static final int accessibility_custom_action_16 = 2131361820;
  
  public static final int accessibility_custom_action_17 = 2131361821;
  
  public static final int accessibility_custom_action_18 = 2131361822;
  
  public static final int accessibility_custom_action_19 = 2131361823;
  
  /**
   * _2 is 2131361824 because it follows _19 (2131361823) in text order. _20 through _29 then take
   * the next ten values.
   */
  public static final int accessibility_custom_action_2 = 2131361824;
  
  public static final int accessibility_custom_action_20 = 2131361825;
  
  public static final int accessibility_custom_action_21 = 2131361826;
  
  public static final int accessibility_custom_action_22 = 2131361827;
  
  public static final int accessibility_custom_action_23 = 2131361828;
  
  public static final int accessibility_custom_action_24 = 2131361829;
  
  public static final int accessibility_custom_action_25 = 2131361830;
  
  public static final int accessibility_custom_action_26 = 2131361831;
  
  public static final int accessibility_custom_action_27 = 2131361832;
  
  public static final int accessibility_custom_action_28 = 2131361833;
  
  public static final int accessibility_custom_action_29 = 2131361834;
  
  public static final int accessibility_custom_action_3 = 2131361835;
  
  public static final int accessibility_custom_action_30 = 2131361836;
  
  public static final int accessibility_custom_action_31 = 2131361837;
  
  public static final int accessibility_custom_action_4 = 2131361838;
  
  public static final int accessibility_custom_action_5 = 2131361839;
  
  public static final int accessibility_custom_action_6 = 2131361840;
  
  public static final int accessibility_custom_action_7 = 2131361841;
  
  public static final int accessibility_custom_action_8 = 2131361842;
  
  /**
   * _9 ends the run at 2131361843, so the 32 suffixed names fill the range 2131361812 to
   * 2131361843 without gaps but out of numeric order. Code that needs the field for a given number
   * has to map each suffix explicitly rather than compute it.
   */
  public static final int accessibility_custom_action_9 = 2131361843;
  
  /**
   * action0 comes before actionIcon and action_bar because '0' (code 48) sorts below both 'I'
   * (code 73) and '_' (code 95). That gives it 2131361844, the lowest of the three.
   */
  public static final int action0 = 2131361844;
  
  public static final int actionIcon = 2131361845;
  
  /**
   * '_' (code 95) falls between upper-case and lower-case letters. So action_bar (2131361846)
   * follows actionIcon (2131361845), and every action_ name comes before actions.
   */
  public static final int action_bar = 2131361846;
  
  public static final int action_bar_activity_content = 2131361847;
  
  public static final int action_bar_container = 2131361848;
  
  public static final int action_bar_root = 2131361849;
  
  public static final int action_bar_spinner = 2131361850;
  
  public static final int action_bar_subtitle = 2131361851;
  
  public static final int action_bar_title = 2131361852;
  
  public static final int action_container = 2131361853;
  
  public static final int action_context_bar = 2131361854;
  
  public static final int action_divider = 2131361855;
  
  public static final int action_fragment = 2131361856;
  
  public static final int action_fragment_background = 2131361857;
  
  public static final int action_fragment_root = 2131361858;
  
  public static final int action_image = 2131361859;
  
  public static final int action_menu_divider = 2131361860;
  
  public static final int action_menu_presenter = 2131361861;
  
  public static final int action_mode_bar = 2131361862;
  
  public static final int action_mode_bar_stub = 2131361863;
  
  public static final int action_mode_close_button = 2131361864;
  
  public static final int action_settings = 2131361865;
  
  public static final int action_text = 2131361866;
  
  /**
   * actions (2131361867) follows the whole action_ group because 's' (code 115) sorts after '_'
   * (code 95). It is therefore not adjacent to action0 or actionIcon despite the shared stem.
   */
  public static final int actions = 2131361867;
  
  public static final int activated = 2131361868;
  
  public static final int activity_chooser_view_content = 2131361869;
  
  public static final int adBottomAction = 2131361870;
  
  public static final int adBottomVip = 2131361871;
  
  public static final int adVipAction = 2131361872;
  
  public static final int adVipPrompt = 2131361873;
  
  /**
   * A new name placed in sorted order, say between add and alertDlgFrame, could only take
   * 2131361875 if alertDlgFrame and every later field moved up by one. Keeping the values
   * consecutive and in name order therefore renumbers everything after the insertion point. Any
   * code compiled against the old numbers would then hold stale values until it is rebuilt.
   */
  public static final int add = 2131361874;
  
  public static final int alertDlgFrame = 2131361875;
  
  public static final int alertDlgRoot = 2131361876;
  
  public static final int alertTitle = 2131361877;
  
  public static final int all = 2131361878;
  
  public static final int always = 2131361879;
  
  public static final int async = 2131361880;
  
  public static final int auto = 2131361881;
  
  public static final int auto_customer_report_tag = 2131361882;
  
  public static final int auto_report_scroll = 2131361883;
  
  public static final int auto_report_scroll_item_postion = 2131361884;
  
  public static final int automatic = 2131361885;
  
  public static final int back = 2131361886;
  
  public static final int background = 2131361887;
  
  public static final int background_container = 2131361888;
  
  public static final int background_imagein = 2131361889;
  
  public static final int background_imageout = 2131361890;
  
  public static final int backward = 2131361891;
  
  /**
   * bar1, bar2 and bar3 hold 2131361892, 2131361893 and 2131361894. Here the digits happen to line
   * up with consecutive values, but that only follows from their sorted positions, not from the
   * digits themselves.
   */
  public static final int bar1 = 2131361892;
  
  public static final int bar2 = 2131361893;
  
  public static final int bar3 = 2131361894;
  
  public static final int barrier = 2131361895;
  
  public static final int beginning = 2131361896;
  
  public static final int blocking = 2131361897;
  
  public static final int bnCancel = 2131361898;
  
  public static final int bnConfirm = 2131361899;
  
  public static final int bnNavbarLeft = 2131361900;
  
  public static final int bnNavbarRight = 2131361901;
  
  public static final int bnSend = 2131361902;
  
  public static final int body = 2131361903;
  
  public static final int body_left_button = 2131361904;
  
  public static final int body_right_button = 2131361905;
  
  public static final int body_title = 2131361906;
  
  /**
   * both is 2131361907, a different value from BOTH (2131361794). The 113-place gap is produced by
   * case-sensitive sorting.
   */
  public static final int both = 2131361907;
  
  public static final int bottom = 2131361908;
  
  public static final int bottomActionContainer = 2131361909;
  
  public static final int bottom_spacer = 2131361910;
  
  public static final int browse_container_dock = 2131361911;
  
  public static final int browse_dummy = 2131361912;
  
  public static final int browse_frame = 2131361913;
  
  public static final int browse_grid = 2131361914;
  
  public static final int browse_grid_dock = 2131361915;
  
  public static final int browse_headers = 2131361916;
  
  public static final int browse_headers_dock = 2131361917;
  
  public static final int browse_headers_root = 2131361918;
  
  public static final int browse_title_group = 2131361919;
  
  public static final int btnOk = 2131361920;
  
  public static final int btnReConnect = 2131361921;
  
  public static final int btnReLoad = 2131361922;
  
  public static final int button = 2131361923;
  
  public static final int buttonHorizontalDivider = 2131361924;
  
  public static final int buttonPanel = 2131361925;
  
  public static final int buttonVerticalDivider = 2131361926;
  
  public static final int button_start = 2131361927;
  
  public static final int cancel = 2131361928;
  
  public static final int cancelButton = 2131361929;
  
  public static final int cancel_action = 2131361930;
  
  public static final int cateTitle = 2131361931;
  
  public static final int center = 2131361932;
  
  public static final int centerCrop = 2131361933;
  
  public static final int centerInside = 2131361934;
  
  public static final int center_horizontal = 2131361935;
  
  public static final int center_vertical = 2131361936;
  
  public static final int chains = 2131361937;
  
  /**
   * checkBox (2131361938) precedes checkbox (2131361939) because 'B' (code 66) sorts below 'b'
   * (code 98). They are two distinct fields despite the near-identical spelling.
   */
  public static final int checkBox = 2131361938;
  
  public static final int checkbox = 2131361939;
  
  public static final int childLevelItem = 2131361940;
  
  public static final int chronometer = 2131361941;
  
  public static final int civ_preview = 2131361942;
  
  public static final int clGradingBookRoot = 2131361943;
  
  public static final int clGradingSwitchRoot = 2131361944;
  
  public static final int clLevelInfo = 2131361945;
  
  public static final int clLevelSwitch = 2131361946;
  
  public static final int clMore = 2131361947;
  
  public static final int cl_parent = 2131361948;
  
  /**
   * class_share_list (2131361949) comes after cl_parent (2131361948) since 'a' sorts after '_'.
   * The names beginning with cl therefore appear before the ones beginning with cla.
   */
  public static final int class_share_list = 2131361949;
  
  public static final int class_share_no_data = 2131361950;
  
  public static final int class_share_no_net = 2131361951;
  
  public static final int clip_horizontal = 2131361952;
  
  public static final int clip_vertical = 2131361953;
  
  public static final int collapseActionView = 2131361954;
  
  public static final int column = 2131361955;
  
  public static final int common_dlg_close = 2131361956;
  
  public static final int container = 2131361957;
  
  public static final int container_list = 2131361958;
  
  public static final int content = 2131361959;
  
  public static final int contentPanel = 2131361960;
  
  public static final int content_container = 2131361961;
  
  public static final int content_fragment = 2131361962;
  
  public static final int content_frame = 2131361963;
  
  public static final int content_text = 2131361964;
  
  public static final int control_bar = 2131361965;
  
  public static final int controls_card = 2131361966;
  
  public static final int controls_card_right_panel = 2131361967;
  
  public static final int controls_container = 2131361968;
  
  public static final int controls_dock = 2131361969;
  
  public static final int controls_shadow = 2131361970;
  
  public static final int controls_wrapper = 2131361971;
  
  public static final int coordinator = 2131361972;
  
  public static final int cornerImg = 2131361973;
  
  public static final int current_time = 2131361974;
  
  public static final int custom = 2131361975;
  
  public static final int customPanel = 2131361976;
  
  public static final int customTab = 2131361977;
  
  public static final int data = 2131361978;
  
  public static final int datePicker = 2131361979;
  
  public static final int decor_content_parent = 2131361980;
  
  public static final int default_activity_button = 2131361981;
  
  public static final int delete = 2131361982;
  
  public static final int description = 2131361983;
  
  public static final int description_dock = 2131361984;
  
  public static final int design_bottom_sheet = 2131361985;
  
  public static final int design_menu_item_action_area = 2131361986;
  
  public static final int design_menu_item_action_area_stub = 2131361987;
  
  public static final int design_menu_item_text = 2131361988;
  
  public static final int design_navigation_view = 2131361989;
  
  /**
   * The 40 names that begin with details_ form one unbroken block, from 2131361990 here to
   * 2131362029 at details_whitebalance_value. Within the block, a _row name and the matching
   * _value name sit side by side, row first, because "row" sorts before "value".
   */
  public static final int details_background_view = 2131361990;
  
  public static final int details_bit_rate_row = 2131361991;
  
  public static final int details_bit_rate_value = 2131361992;
  
  public static final int details_codec_row = 2131361993;
  
  public static final int details_codec_value = 2131361994;
  
  public static final int details_date_taken_row = 2131361995;
  
  public static final int details_date_taken_value = 2131361996;
  
  public static final int details_duration_row = 2131361997;
  
  public static final int details_duration_value = 2131361998;
  
  public static final int details_file_size_value = 2131361999;
  
  public static final int details_format_row = 2131362000;
  
  public static final int details_format_value = 2131362001;
  
  public static final int details_fragment_root = 2131362002;
  
  public static final int details_frame = 2131362003;
  
  public static final int details_frame_rate_row = 2131362004;
  
  public static final int details_frame_rate_value = 2131362005;
  
  public static final int details_image_title = 2131362006;
  
  public static final int details_latitude_row = 2131362007;
  
  public static final int details_latitude_value = 2131362008;
  
  public static final int details_location_row = 2131362009;
  
  public static final int details_location_value = 2131362010;
  
  public static final int details_longitude_row = 2131362011;
  
  public static final int details_longitude_value = 2131362012;
  
  public static final int details_make_row = 2131362013;
  
  public static final int details_make_value = 2131362014;
  
  public static final int details_model_row = 2131362015;
  
  public static final int details_model_value = 2131362016;
  
  public static final int details_overview = 2131362017;
  
  public static final int details_overview_actions = 2131362018;
  
  public static final int details_overview_actions_background = 2131362019;
  
  public static final int details_overview_description = 2131362020;
  
  public static final int details_overview_image = 2131362021;
  
  public static final int details_overview_right_panel = 2131362022;
  
  public static final int details_resolution_row = 2131362023;
  
  public static final int details_resolution_value = 2131362024;
  
  public static final int details_root = 2131362025;
  
  public static final int details_rows_dock = 2131362026;
  
  public static final int details_thumbnail_image = 2131362027;
  
  public static final int details_whitebalance_row = 2131362028;
  
  public static final int details_whitebalance_value = 2131362029;
  
  public static final int dialog_button = 2131362030;
  
  public static final int dimensions = 2131362031;
  
  public static final int direct = 2131362032;
  
  public static final int disableHome = 2131362033;
  
  public static final int disabled = 2131362034;
  
  public static final int discard = 2131362035;
  
  public static final int divider = 2131362036;
  
  public static final int dividerExtend = 2131362037;
  
  public static final int dividerLine = 2131362038;
  
  public static final int dlgFrame = 2131362039;
  
  public static final int dlg_privacy = 2131362040;
  
  public static final int dlg_share = 2131362041;
  
  public static final int dlg_tip_close = 2131362042;
  
  public static final int dlg_tip_left = 2131362043;
  
  public static final int dlg_tip_middleview = 2131362044;
  
  public static final int dlg_tip_right = 2131362045;
  
  public static final int dragGrayView = 2131362046;
  
  public static final int dragview_close = 2131362047;
  
  public static final int dragview_play = 2131362048;
  
  public static final int dragview_stop = 2131362049;
  
  public static final int dummy = 2131362050;
  
  public static final int edit_query = 2131362051;
  
  public static final int empty_group = 2131362052;
  
  public static final int end = 2131362053;
  
  public static final int end_padder = 2131362054;
  
  public static final int eng_data_error_icon = 2131362055;
  
  public static final int eng_no_data_text = 2131362056;
  
  public static final int eng_no_net_img = 2131362057;
  
  public static final int eng_no_net_refresh = 2131362058;
  
  public static final int eng_no_net_title = 2131362059;
  
  public static final int enterAlways = 2131362060;
  
  public static final int enterAlwaysCollapsed = 2131362061;
  
  public static final int error_frame = 2131362062;
  
  public static final int error_group = 2131362063;
  
  public static final int etInput = 2131362064;
  
  public static final int etTitle = 2131362065;
  
  public static final int et_input_v1 = 2131362066;
  
  public static final int exitUntilCollapsed = 2131362067;
  
  public static final int exp_open_box = 2131362068;
  
  public static final int expand_activities_button = 2131362069;
  
  public static final int expanded_menu = 2131362070;
  
  public static final int extra = 2131362071;
  
  public static final int extra_badge = 2131362072;
  
  public static final int fade_out_edge = 2131362073;
  
  public static final int fill = 2131362074;
  
  public static final int fill_horizontal = 2131362075;
  
  public static final int fill_vertical = 2131362076;
  
  public static final int filled = 2131362077;
  
  public static final int fitBottomStart = 2131362078;
  
  public static final int fitCenter = 2131362079;
  
  public static final int fitEnd = 2131362080;
  
  public static final int fitStart = 2131362081;
  
  public static final int fitXY = 2131362082;
  
  public static final int fixed = 2131362083;
  
  public static final int fl2 = 2131362084;
  
  public static final int flEmptyContainer = 2131362085;
  
  public static final int flOvertimeContainer = 2131362086;
  
  public static final int fl_inner = 2131362087;
  
  public static final int flip = 2131362088;
  
  public static final int focusCrop = 2131362089;
  
  public static final int foreground_container = 2131362090;
  
  public static final int forever = 2131362091;
  
  public static final int forward = 2131362092;
  
  public static final int fragment = 2131362093;
  
  public static final int ghost_view = 2131362094;
  
  public static final int gone = 2131362095;
  
  public static final int gradingRoot = 2131362096;
  
  /**
   * gridView (2131362097) and gridview (2131362099) are separate fields. grid_frame (2131362098)
   * falls between them because '_' sorts between 'V' and 'v'.
   */
  public static final int gridView = 2131362097;
  
  public static final int grid_frame = 2131362098;
  
  public static final int gridview = 2131362099;
  
  public static final int group_divider = 2131362100;
  
  public static final int groups = 2131362101;
  
  public static final int guest_dia_close = 2131362102;
  
  public static final int guest_icon = 2131362103;
  
  public static final int guidance_breadcrumb = 2131362104;
  
  public static final int guidance_container = 2131362105;
  
  public static final int guidance_description = 2131362106;
  
  public static final int guidance_icon = 2131362107;
  
  public static final int guidance_title = 2131362108;
  
  public static final int guide = 2131362109;
  
  /**
   * The guidedactions_ names fill 17 consecutive values, 2131362110 to 2131362126. In sorted order
   * a shorter name comes before any longer name that starts with it.
   */
  public static final int guidedactions_activator_item = 2131362110;
  
  public static final int guidedactions_content = 2131362111;
  
  public static final int guidedactions_content2 = 2131362112;
  
  public static final int guidedactions_item_checkmark = 2131362113;
  
  public static final int guidedactions_item_chevron = 2131362114;
  
  public static final int guidedactions_item_content = 2131362115;
  
  public static final int guidedactions_item_description = 2131362116;
  
  public static final int guidedactions_item_icon = 2131362117;
  
  public static final int guidedactions_item_title = 2131362118;
  
  /**
   * guidedactions_list is 2131362119, guidedactions_list2 is 2131362120, and
   * guidedactions_list_background is 2131362121. This order holds because '2' (code 50) sorts
   * below '_' (code 95).
   */
  public static final int guidedactions_list = 2131362119;
  
  public static final int guidedactions_list2 = 2131362120;
  
  public static final int guidedactions_list_background = 2131362121;
  
  public static final int guidedactions_list_background2 = 2131362122;
  
  public static final int guidedactions_root = 2131362123;
  
  public static final int guidedactions_root2 = 2131362124;
  
  public static final int guidedactions_sub_list = 2131362125;
  
  public static final int guidedactions_sub_list_background = 2131362126;
  
  public static final int guidedstep_background = 2131362127;
  
  public static final int guidedstep_background_view_root = 2131362128;
  
  public static final int guidedstep_root = 2131362129;
  
  public static final int hardware = 2131362130;
  
  public static final int home = 2131362131;
  
  public static final int homeAsUp = 2131362132;
  
  public static final int homeRoot = 2131362133;
  
  public static final int hovercard_panel = 2131362134;
  
  public static final int icon = 2131362135;
  
  public static final int icon_group = 2131362136;
  
  /**
   * The six names that begin with id_ are ordinary int fields like the rest, taking 2131362137
   * through 2131362142. The prefix has no effect on how their values are assigned.
   */
  public static final int id_progress_for_homeyear = 2131362137;
  
  public static final int id_progress_for_white = 2131362138;
  
  public static final int id_stickynavlayout_indicator = 2131362139;
  
  public static final int id_stickynavlayout_innerscrollview = 2131362140;
  
  public static final int id_stickynavlayout_topview = 2131362141;
  
  public static final int id_stickynavlayout_viewpager = 2131362142;
  
  public static final int ifRoom = 2131362143;
  
  public static final int image = 2131362144;
  
  public static final int imageNoData = 2131362145;
  
  public static final int imageProgress = 2131362146;
  
  public static final int imageView = 2131362147;
  
  public static final int image_verify_code = 2131362148;
  
  public static final int image_view_crop = 2131362149;
  
  public static final int image_view_logo = 2131362150;
  
  public static final int image_view_state_aspect_ratio = 2131362151;
  
  public static final int image_view_state_rotate = 2131362152;
  
  public static final int image_view_state_scale = 2131362153;
  
  public static final int imgCur = 2131362154;
  
  public static final int imgErr = 2131362155;
  
  public static final int imgSplashImage = 2131362156;
  
  public static final int imgThumbnail = 2131362157;
  
  public static final int img_close = 2131362158;
  
  public static final int img_corner_top = 2131362159;
  
  public static final int img_head = 2131362160;
  
  public static final int img_icon = 2131362161;
  
  public static final int img_logo = 2131362162;
  
  public static final int img_pauseOrPlay = 2131362163;
  
  public static final int img_qr = 2131362164;
  
  public static final int img_top = 2131362165;
  
  public static final int imvBg = 2131362166;
  
  public static final int imvClose = 2131362167;
  
  public static final int imvExtraIcon = 2131362168;
  
  public static final int imvIcon = 2131362169;
  
  public static final int imvLevel = 2131362170;
  
  public static final int imvLoading = 2131362171;
  
  public static final int imvPopUp = 2131362172;
  
  public static final int imvTitleIcon = 2131362173;
  
  public static final int imvVideoMask = 2131362174;
  
  public static final int imvVipBanner = 2131362175;
  
  public static final int imvVipBg = 2131362176;
  
  public static final int indicator = 2131362177;
  
  public static final int info = 2131362178;
  
  public static final int infoOver = 2131362179;
  
  public static final int infoUnder = 2131362180;
  
  public static final int infoUnderWithExtra = 2131362181;
  
  public static final int info_field = 2131362182;
  
  public static final int initial = 2131362183;
  
  public static final int input_view = 2131362184;
  
  public static final int invisible = 2131362185;
  
  public static final int italic = 2131362186;
  
  public static final int item_touch_helper_previous_elevation = 2131362187;
  
  public static final int ivArrow = 2131362188;
  
  public static final int ivBack = 2131362189;
  
  public static final int ivBook = 2131362190;
  
  public static final int ivBookImg = 2131362191;
  
  public static final int ivBoxClose = 2131362192;
  
  public static final int ivBoxOpen = 2131362193;
  
  public static final int ivClose = 2131362194;
  
  /**
   * ivCustomRight (2131362195) is immediately followed by ivCustomRight2 (2131362196). A name that
   * is a prefix of another always comes directly before it when nothing sorts between them.
   */
  public static final int ivCustomRight = 2131362195;
  
  public static final int ivCustomRight2 = 2131362196;
  
  public static final int ivDownload = 2131362197;
  
  public static final int ivHead = 2131362198;
  
  public static final int ivHint = 2131362199;
  
  public static final int ivIcon = 2131362200;
  
  public static final int ivIconEmpty = 2131362201;
  
  public static final int ivImg = 2131362202;
  
  public static final int ivLeft = 2131362203;
  
  public static final int ivLevel = 2131362204;
  
  public static final int ivLoading = 2131362205;
  
  public static final int ivLock = 2131362206;
  
  public static final int ivLogin = 2131362207;
  
  public static final int ivLoginBg = 2131362208;
  
  public static final int ivLoginSkip = 2131362209;
  
  public static final int ivMore2 = 2131362210;
  
  public static final int ivMoreRedPoint = 2131362211;
  
  public static final int ivNotifyIcon = 2131362212;
  
  public static final int ivPendant = 2131362213;
  
  public static final int ivPiece = 2131362214;
  
  public static final int ivPlay = 2131362215;
  
  public static final int ivPlayStatus = 2131362216;
  
  public static final int ivRecordCancelFlag = 2131362217;
  
  public static final int ivRecordVolume = 2131362218;
  
  /**
   * ivRight (2131362219), ivRight2 (2131362220) and ivRightBadge (2131362221) run in that order
   * because '2' (code 50) sorts below 'B' (code 66).
   */
  public static final int ivRight = 2131362219;
  
  public static final int ivRight2 = 2131362220;
  
  public static final int ivRightBadge = 2131362221;
  
  public static final int ivShare = 2131362222;
  
  public static final int ivSplashFg = 2131362223;
  
  public static final int ivSplashLogo = 2131362224;
  
  public static final int ivStarLeft = 2131362225;
  
  public static final int ivStarRight = 2131362226;
  
  public static final int ivVip = 2131362227;
  
  public static final int iv_fullscreen = 2131362228;
  
  public static final int iv_icon = 2131362229;
  
  public static final int iv_title = 2131362230;
  
  public static final int label = 2131362231;
  
  public static final int labeled = 2131362232;
  
  public static final int largeLabel = 2131362233;
  
  public static final int layoutRoot = 2131362234;
  
  public static final int layout_aspect_ratio = 2131362235;
  
  public static final int layout_rotate_wheel = 2131362236;
  
  public static final int layout_scale_wheel = 2131362237;
  
  /**
   * The 32 names that begin with lb_ form one contiguous block, covering 2131362238 to 2131362269.
   * The next name, left, starts right after the block.
   */
  public static final int lb_action_button = 2131362238;
  
  public static final int lb_control_closed_captioning = 2131362239;
  
  public static final int lb_control_fast_forward = 2131362240;
  
  public static final int lb_control_fast_rewind = 2131362241;
  
  public static final int lb_control_high_quality = 2131362242;
  
  public static final int lb_control_more_actions = 2131362243;
  
  public static final int lb_control_picture_in_picture = 2131362244;
  
  public static final int lb_control_play_pause = 2131362245;
  
  public static final int lb_control_repeat = 2131362246;
  
  public static final int lb_control_shuffle = 2131362247;
  
  public static final int lb_control_skip_next = 2131362248;
  
  public static final int lb_control_skip_previous = 2131362249;
  
  public static final int lb_control_thumbs_down = 2131362250;
  
  public static final int lb_control_thumbs_up = 2131362251;
  
  public static final int lb_details_description_body = 2131362252;
  
  public static final int lb_details_description_subtitle = 2131362253;
  
  public static final int lb_details_description_title = 2131362254;
  
  public static final int lb_focus_animator = 2131362255;
  
  public static final int lb_guidedstep_background = 2131362256;
  
  public static final int lb_parallax_source = 2131362257;
  
  public static final int lb_results_frame = 2131362258;
  
  public static final int lb_row_container_header_dock = 2131362259;
  
  public static final int lb_search_bar = 2131362260;
  
  public static final int lb_search_bar_badge = 2131362261;
  
  public static final int lb_search_bar_items = 2131362262;
  
  public static final int lb_search_bar_speech_orb = 2131362263;
  
  public static final int lb_search_frame = 2131362264;
  
  public static final int lb_search_text_editor = 2131362265;
  
  public static final int lb_shadow_focused = 2131362266;
  
  public static final int lb_shadow_impl = 2131362267;
  
  public static final int lb_shadow_normal = 2131362268;
  
  public static final int lb_slide_transition_value = 2131362269;
  
  public static final int left = 2131362270;
  
  public static final int levelRecycleview = 2131362271;
  
  /**
   * line1 (2131362272) and line3 (2131362273) hold adjacent values. The digit in a name says
   * nothing about its number; only its position in the sorted list does.
   */
  public static final int line1 = 2131362272;
  
  public static final int line3 = 2131362273;
  
  public static final int listCatalog = 2131362274;
  
  public static final int listMode = 2131362275;
  
  public static final int list_item = 2131362276;
  
  public static final int listenerRoot = 2131362277;
  
  public static final int llContainer = 2131362278;
  
  public static final int llOperatorContainer = 2131362279;
  
  public static final int ll_bottom_bar = 2131362280;
  
  public static final int logo = 2131362281;
  
  public static final int lottieLoading = 2131362282;
  
  public static final int lottiePendant = 2131362283;
  
  public static final int lottieProgress = 2131362284;
  
  public static final int lottieUpload = 2131362285;
  
  public static final int lottie_layer_name = 2131362286;
  
  public static final int lvCountry = 2131362287;
  
  public static final int lvMessage = 2131362288;
  
  /**
   * Worked position check: main is 497 declarations after ALT, so its value is 2131361792 + 497 =
   * 2131362289. This is the figure declared here.
   */
  public static final int main = 2131362289;
  
  public static final int mainOnly = 2131362290;
  
  public static final int main_icon = 2131362291;
  
  public static final int main_image = 2131362292;
  
  public static final int manualOnly = 2131362293;
  
  public static final int masked = 2131362294;
  
  public static final int maxLines = 2131362295;
  
  public static final int mediaItemActionsContainer = 2131362296;
  
  public static final int mediaItemDetails = 2131362297;
  
  public static final int mediaItemDuration = 2131362298;
  
  public static final int mediaItemName = 2131362299;
  
  public static final int mediaItemNumberViewFlipper = 2131362300;
  
  public static final int mediaItemRow = 2131362301;
  
  public static final int mediaListHeader = 2131362302;
  
  public static final int mediaRootView = 2131362303;
  
  public static final int mediaRowSelector = 2131362304;
  
  public static final int mediaRowSeparator = 2131362305;
  
  public static final int media_actions = 2131362306;
  
  public static final int menu_crop = 2131362307;
  
  public static final int menu_loader = 2131362308;
  
  public static final int message = 2131362309;
  
  /**
   * The four mfwrecyclerview_ names sort by their final word and take 2131362310 to 2131362313.
   */
  public static final int mfwrecyclerview_foot_view = 2131362310;
  
  public static final int mfwrecyclerview_head_view = 2131362311;
  
  public static final int mfwrecyclerview_recycler_view = 2131362312;
  
  public static final int mfwrecyclerview_viewstub = 2131362313;
  
  public static final int middle = 2131362314;
  
  public static final int middle_view = 2131362315;
  
  public static final int mini = 2131362316;
  
  public static final int more_actions_dock = 2131362317;
  
  public static final int mtrl_child_content_container = 2131362318;
  
  public static final int mtrl_internal_children_alpha_tag = 2131362319;
  
  public static final int multiply = 2131362320;
  
  public static final int navBar = 2131362321;
  
  public static final int nav_img_back = 2131362322;
  
  public static final int nav_img_right_one = 2131362323;
  
  public static final int nav_img_right_two = 2131362324;
  
  public static final int nav_text_right = 2131362325;
  
  public static final int nav_text_title = 2131362326;
  
  public static final int navigation_header_container = 2131362327;
  
  public static final int navigator = 2131362328;
  
  public static final int navigator_container = 2131362329;
  
  public static final int netErrorView = 2131362330;
  
  public static final int never = 2131362331;
  
  public static final int none = 2131362332;
  
  public static final int normal = 2131362333;
  
  public static final int notification_background = 2131362334;
  
  public static final int notification_main_column = 2131362335;
  
  public static final int notification_main_column_container = 2131362336;
  
  public static final int okButton = 2131362337;
  
  public static final int onboarding_fragment_root = 2131362338;
  
  public static final int openIconAd = 2131362339;
  
  public static final int openIconView = 2131362340;
  
  public static final int openVip = 2131362341;
  
  public static final int outline = 2131362342;
  
  public static final int pBar = 2131362343;
  
  public static final int packed = 2131362344;
  
  public static final int page_container = 2131362345;
  
  public static final int page_indicator = 2131362346;
  
  public static final int parallax = 2131362347;
  
  public static final int parent = 2131362348;
  
  public static final int parentPanel = 2131362349;
  
  public static final int parent_matrix = 2131362350;
  
  public static final int paused = 2131362351;
  
  public static final int percent = 2131362352;
  
  public static final int picbook_dlg_vip_tip = 2131362353;
  
  public static final int picker = 2131362354;
  
  public static final int pin = 2131362355;
  
  public static final int playback_controls_dock = 2131362356;
  
  public static final int playback_fragment_background = 2131362357;
  
  public static final int playback_fragment_root = 2131362358;
  
  public static final int playback_progress = 2131362359;
  
  public static final int playing = 2131362360;
  
  public static final int profile = 2131362361;
  
  public static final int progress = 2131362362;
  
  public static final int progress_circular = 2131362363;
  
  public static final int progress_horizontal = 2131362364;
  
  public static final int progress_label = 2131362365;
  
  /**
   * ptr_classic_header_rotate_view (2131362366) comes first among its five related names because
   * it is a prefix of the other four. The longer names follow in the order of their extra
   * suffixes, up to 2131362370.
   */
  public static final int ptr_classic_header_rotate_view = 2131362366;
  
  public static final int ptr_classic_header_rotate_view_header_last_update = 2131362367;
  
  public static final int ptr_classic_header_rotate_view_header_text = 2131362368;
  
  public static final int ptr_classic_header_rotate_view_header_title = 2131362369;
  
  public static final int ptr_classic_header_rotate_view_progressbar = 2131362370;
  
  public static final int pullDownFromTop = 2131362371;
  
  public static final int pullFromEnd = 2131362372;
  
  public static final int pullFromStart = 2131362373;
  
  public static final int pullUpFromBottom = 2131362374;
  
  public static final int pull_to_refresh_image = 2131362375;
  
  public static final int pull_to_refresh_progress = 2131362376;
  
  public static final int pull_to_refresh_sub_text = 2131362377;
  
  public static final int pull_to_refresh_text = 2131362378;
  
  public static final int pvCover = 2131362379;
  
  public static final int pvImage = 2131362380;
  
  public static final int pv_progress = 2131362381;
  
  public static final int radio = 2131362382;
  
  public static final int rbSelection = 2131362383;
  
  public static final int recView = 2131362384;
  
  public static final int recycler_contaier = 2131362385;
  
  public static final int recycler_view = 2131362386;
  
  public static final int refre_img = 2131362387;
  
  public static final int refresh_view = 2131362388;
  
  public static final int restart = 2131362389;
  
  public static final int reverse = 2131362390;
  
  public static final int right = 2131362391;
  
  public static final int right_icon = 2131362392;
  
  public static final int right_side = 2131362393;
  
  public static final int rl_guide_junior_container = 2131362394;
  
  public static final int rl_title_container = 2131362395;
  
  public static final int root = 2131362396;
  
  public static final int rootView = 2131362397;
  
  public static final int rotate = 2131362398;
  
  public static final int rotate_scroll_wheel = 2131362399;
  
  public static final int row_content = 2131362400;
  
  public static final int row_header = 2131362401;
  
  public static final int row_header_description = 2131362402;
  
  public static final int rtv_msg_tip = 2131362403;
  
  public static final int save = 2131362404;
  
  public static final int save_image_matrix = 2131362405;
  
  public static final int save_non_transition_alpha = 2131362406;
  
  public static final int save_scale_type = 2131362407;
  
  public static final int sbProgress = 2131362408;
  
  public static final int scale_frame = 2131362409;
  
  public static final int scale_scroll_wheel = 2131362410;
  
  public static final int screen = 2131362411;
  
  public static final int scroll = 2131362412;
  
  public static final int scrollIndicatorDown = 2131362413;
  
  public static final int scrollIndicatorUp = 2131362414;
  
  /**
   * scrollView (2131362415) and scroll_view (2131362416) are separate fields with neighbouring
   * values. 'V' (code 86) sorts just below '_' (code 95).
   */
  public static final int scrollView = 2131362415;
  
  public static final int scroll_view = 2131362416;
  
  public static final int scrollable = 2131362417;
  
  public static final int search_badge = 2131362418;
  
  public static final int search_bar = 2131362419;
  
  public static final int search_button = 2131362420;
  
  public static final int search_close_btn = 2131362421;
  
  public static final int search_edit_frame = 2131362422;
  
  public static final int search_go_btn = 2131362423;
  
  public static final int search_mag_icon = 2131362424;
  
  public static final int search_orb = 2131362425;
  
  public static final int search_plate = 2131362426;
  
  public static final int search_src_text = 2131362427;
  
  public static final int search_voice_btn = 2131362428;
  
  public static final int secondary_controls_dock = 2131362429;
  
  public static final int select_dialog_listview = 2131362430;
  
  public static final int selected = 2131362431;
  
  public static final int separate_time = 2131362432;
  
  public static final int separator = 2131362433;
  
  /**
   * The 25 names sharing the prefix that begins here occupy 2131362434 to 2131362458 without a
   * gap. That matches the 25 declarations from this line to the end of the prefix.
   */
  public static final int shanyan_view_authority_finish = 2131362434;
  
  public static final int shanyan_view_baseweb_webview = 2131362435;
  
  public static final int shanyan_view_bt_one_key_login = 2131362436;
  
  public static final int shanyan_view_identify_tv = 2131362437;
  
  public static final int shanyan_view_loading = 2131362438;
  
  public static final int shanyan_view_loading_parent = 2131362439;
  
  public static final int shanyan_view_log_image = 2131362440;
  
  public static final int shanyan_view_login_boby = 2131362441;
  
  public static final int shanyan_view_login_layout = 2131362442;
  
  public static final int shanyan_view_navigationbar_back = 2131362443;
  
  public static final int shanyan_view_navigationbar_back_root = 2131362444;
  
  public static final int shanyan_view_navigationbar_include = 2131362445;
  
  public static final int shanyan_view_navigationbar_title = 2131362446;
  
  public static final int shanyan_view_onkeylogin_loading = 2131362447;
  
  public static final int shanyan_view_privace_cancel = 2131362448;
  
  public static final int shanyan_view_privacy_checkbox = 2131362449;
  
  public static final int shanyan_view_privacy_checkbox_rootlayout = 2131362450;
  
  public static final int shanyan_view_privacy_ensure = 2131362451;
  
  public static final int shanyan_view_privacy_include = 2131362452;
  
  public static final int shanyan_view_privacy_layout = 2131362453;
  
  public static final int shanyan_view_privacy_text = 2131362454;
  
  public static final int shanyan_view_shanyan_navigationbar_root = 2131362455;
  
  public static final int shanyan_view_shanyan_privacy_rootlayout = 2131362456;
  
  public static final int shanyan_view_slogan = 2131362457;
  
  public static final int shanyan_view_tv_per_code = 2131362458;
  
  public static final int sharePvCover = 2131362459;
  
  public static final int share_item = 2131362460;
  
  public static final int share_recycle = 2131362461;
  
  public static final int shortcut = 2131362462;
  
  public static final int showCustom = 2131362463;
  
  public static final int showHome = 2131362464;
  
  public static final int showTitle = 2131362465;
  
  public static final int slidingTabLayout = 2131362466;
  
  public static final int small = 2131362467;
  
  public static final int smallLabel = 2131362468;
  
  public static final int snackbar_action = 2131362469;
  
  public static final int snackbar_text = 2131362470;
  
  public static final int snap = 2131362471;
  
  public static final int snapMargins = 2131362472;
  
  public static final int software = 2131362473;
  
  public static final int song = 2131362474;
  
  public static final int spacer = 2131362475;
  
  public static final int split_action_bar = 2131362476;
  
  public static final int spread = 2131362477;
  
  public static final int spread_inside = 2131362478;
  
  public static final int src_atop = 2131362479;
  
  public static final int src_in = 2131362480;
  
  public static final int src_over = 2131362481;
  
  public static final int standard = 2131362482;
  
  public static final int start = 2131362483;
  
  public static final int state_aspect_ratio = 2131362484;
  
  public static final int state_rotate = 2131362485;
  
  public static final int state_scale = 2131362486;
  
  public static final int status_bar_latest_event_content = 2131362487;
  
  public static final int sticky_header_group = 2131362488;
  
  public static final int stretch = 2131362489;
  
  public static final int submarine = 2131362490;
  
  public static final int submenuarrow = 2131362491;
  
  public static final int submit_area = 2131362492;
  
  public static final int surfaceView = 2131362493;
  
  public static final int surface_guide_video = 2131362494;
  
  public static final int tabMode = 2131362495;
  
  public static final int tabText = 2131362496;
  
  public static final int tablayout = 2131362497;
  
  /**
   * The eight tag_ names hold 2131362498 through 2131362505. Like every other value in the table,
   * each one differs from all the others, so no two of them can clash when used as keys.
   */
  public static final int tag_accessibility_actions = 2131362498;
  
  public static final int tag_accessibility_clickable_spans = 2131362499;
  
  public static final int tag_accessibility_heading = 2131362500;
  
  public static final int tag_accessibility_pane_title = 2131362501;
  
  public static final int tag_screen_reader_focusable = 2131362502;
  
  public static final int tag_transition_group = 2131362503;
  
  public static final int tag_unhandled_key_event_manager = 2131362504;
  
  public static final int tag_unhandled_key_listeners = 2131362505;
  
  /**
   * text is 2131362506 and text2 is 2131362507. Both come before textCancel (2131362508) because
   * '2' sorts below every letter.
   */
  public static final int text = 2131362506;
  
  public static final int text2 = 2131362507;
  
  public static final int textCancel = 2131362508;
  
  public static final int textCatalogName = 2131362509;
  
  /**
   * textConfirm (2131362510) and textConform (2131362511) are two distinct fields one value apart.
   * Choosing the wrong spelling compiles but yields the other number.
   */
  public static final int textConfirm = 2131362510;
  
  public static final int textConform = 2131362511;
  
  public static final int textErrMsg = 2131362512;
  
  public static final int textFlow = 2131362513;
  
  public static final int textMessage = 2131362514;
  
  public static final int textNetSetting = 2131362515;
  
  public static final int textNoData = 2131362516;
  
  public static final int textPictureCount = 2131362517;
  
  public static final int textProgress = 2131362518;
  
  public static final int textSpacerNoButtons = 2131362519;
  
  public static final int textSpacerNoTitle = 2131362520;
  
  public static final int textStart = 2131362521;
  
  public static final int textTipNoNetwork = 2131362522;
  
  public static final int textTipReconnect = 2131362523;
  
  public static final int textTitle = 2131362524;
  
  public static final int text_cancel = 2131362525;
  
  public static final int text_circle = 2131362526;
  
  public static final int text_code = 2131362527;
  
  public static final int text_current = 2131362528;
  
  public static final int text_duration = 2131362529;
  
  public static final int text_err = 2131362530;
  
  public static final int text_friends = 2131362531;
  
  public static final int text_input_password_toggle = 2131362532;
  
  public static final int text_palfish = 2131362533;
  
  public static final int text_qq = 2131362534;
  
  public static final int text_title = 2131362535;
  
  public static final int text_verify_code = 2131362536;
  
  public static final int text_view_crop = 2131362537;
  
  public static final int text_view_rotate = 2131362538;
  
  public static final int text_view_scale = 2131362539;
  
  public static final int text_weibo = 2131362540;
  
  public static final int textinput_counter = 2131362541;
  
  public static final int textinput_error = 2131362542;
  
  public static final int textinput_helper_text = 2131362543;
  
  public static final int thumbs_row = 2131362544;
  
  public static final int time = 2131362545;
  
  public static final int timePicker = 2131362546;
  
  public static final int tipText = 2131362547;
  
  public static final int title = 2131362548;
  
  public static final int titleDivider = 2131362549;
  
  public static final int titleDividerNoCustom = 2131362550;
  
  public static final int titleRoot = 2131362551;
  
  public static final int title_badge = 2131362552;
  
  public static final int title_label = 2131362553;
  
  public static final int title_orb = 2131362554;
  
  public static final int title_template = 2131362555;
  
  public static final int title_text = 2131362556;
  
  public static final int toolbar = 2131362557;
  
  public static final int toolbar_title = 2131362558;
  
  public static final int top = 2131362559;
  
  public static final int topPanel = 2131362560;
  
  public static final int total_time = 2131362561;
  
  public static final int touch_outside = 2131362562;
  
  /**
   * transitionPosition (2131362563) and transition_position (2131362566) differ only in word
   * joining. They hold different values, with three other transition_ names sorted between them.
   */
  public static final int transitionPosition = 2131362563;
  
  public static final int transition_current_scene = 2131362564;
  
  public static final int transition_layout_save = 2131362565;
  
  public static final int transition_position = 2131362566;
  
  public static final int transition_scene_layoutid_cache = 2131362567;
  
  public static final int transition_transform = 2131362568;
  
  public static final int transport_row = 2131362569;
  
  public static final int tutorRoot = 2131362570;
  
  public static final int tvAdd = 2131362571;
  
  public static final int tvBookCount = 2131362572;
  
  public static final int tvBookDesc = 2131362573;
  
  public static final int tvBookName = 2131362574;
  
  public static final int tvBookType = 2131362575;
  
  public static final int tvBtn = 2131362576;
  
  public static final int tvButton = 2131362577;
  
  public static final int tvButtonText = 2131362578;
  
  public static final int tvCNWord = 2131362579;
  
  public static final int tvCenter = 2131362580;
  
  public static final int tvComplete = 2131362581;
  
  public static final int tvConfirm = 2131362582;
  
  public static final int tvCount = 2131362583;
  
  public static final int tvDes = 2131362584;
  
  public static final int tvDesc = 2131362585;
  
  public static final int tvDownloaded = 2131362586;
  
  public static final int tvDuration = 2131362587;
  
  /**
   * Despite their names, tvFocusChangedListener and tvFocusDownRunnable are plain int constants,
   * 2131362588 and 2131362589. They are not objects of any listener or runnable type.
   */
  public static final int tvFocusChangedListener = 2131362588;
  
  public static final int tvFocusDownRunnable = 2131362589;
  
  public static final int tvHint = 2131362590;
  
  public static final int tvIndicator = 2131362591;
  
  public static final int tvInfo = 2131362592;
  
  public static final int tvItem = 2131362593;
  
  public static final int tvLeft = 2131362594;
  
  public static final int tvLevel = 2131362595;
  
  public static final int tvLevelName = 2131362596;
  
  public static final int tvLevelValue = 2131362597;
  
  public static final int tvListen = 2131362598;
  
  public static final int tvMessage = 2131362599;
  
  public static final int tvMore = 2131362600;
  
  public static final int tvName = 2131362601;
  
  public static final int tvNegationBtn = 2131362602;
  
  public static final int tvPaperBookPriceName = 2131362603;
  
  public static final int tvPaperBookPriceValue = 2131362604;
  
  public static final int tvPlayTimes = 2131362605;
  
  public static final int tvPositionBtn = 2131362606;
  
  public static final int tvProgress = 2131362607;
  
  public static final int tvReconnect = 2131362608;
  
  public static final int tvRecordingTips = 2131362609;
  
  public static final int tvRemain = 2131362610;
  
  public static final int tvRemainCount = 2131362611;
  
  public static final int tvRight = 2131362612;
  
  public static final int tvRule = 2131362613;
  
  public static final int tvSetting = 2131362614;
  
  public static final int tvSkip = 2131362615;
  
  public static final int tvSplashMute = 2131362616;
  
  public static final int tvSplashSkip = 2131362617;
  
  public static final int tvSwitch = 2131362618;
  
  public static final int tvTabTitle = 2131362619;
  
  public static final int tvTabTitleContain = 2131362620;
  
  /**
   * tvTag1, tvTag2 and tvTag3 take 2131362621, 2131362622 and 2131362623, consecutive because
   * nothing sorts between them.
   */
  public static final int tvTag1 = 2131362621;
  
  public static final int tvTag2 = 2131362622;
  
  public static final int tvTag3 = 2131362623;
  
  public static final int tvText = 2131362624;
  
  public static final int tvThemeDesc = 2131362625;
  
  public static final int tvThemeTitle = 2131362626;
  
  public static final int tvTitle = 2131362627;
  
  public static final int tvTotal = 2131362628;
  
  public static final int tvTotalCount = 2131362629;
  
  public static final int tvTutor = 2131362630;
  
  public static final int tvValue = 2131362631;
  
  public static final int tvVipPrompt = 2131362632;
  
  public static final int tvVoiceType = 2131362633;
  
  public static final int tvWordsTitle = 2131362634;
  
  public static final int tv_content = 2131362635;
  
  public static final int tv_country = 2131362636;
  
  public static final int tv_left = 2131362637;
  
  public static final int tv_right = 2131362638;
  
  public static final int tv_tab_title = 2131362639;
  
  public static final int txshare = 2131362640;
  
  public static final int ucrop = 2131362641;
  
  public static final int ucrop_frame = 2131362642;
  
  public static final int ucrop_photobox = 2131362643;
  
  public static final int uniform = 2131362644;
  
  public static final int unlabeled = 2131362645;
  
  public static final int up = 2131362646;
  
  public static final int useLogo = 2131362647;
  
  public static final int userView = 2131362648;
  
  public static final int vBackReserved = 2131362649;
  
  public static final int vBg = 2131362650;
  
  public static final int vBgWhite = 2131362651;
  
  public static final int vBookView = 2131362652;
  
  public static final int vControlRoot = 2131362653;
  
  public static final int vLockBg = 2131362654;
  
  public static final int vMask = 2131362655;
  
  public static final int vShadow = 2131362656;
  
  public static final int vTitleDivider = 2131362657;
  
  public static final int vVipRootView = 2131362658;
  
  /**
   * The 22 names beginning with vg fill 2131362659 to 2131362680. vg_body and vg_root come last
   * among them because '_' sorts after every upper-case letter.
   */
  public static final int vgAchieveGet = 2131362659;
  
  public static final int vgActionContainer = 2131362660;
  
  public static final int vgBackground = 2131362661;
  
  public static final int vgBottom = 2131362662;
  
  public static final int vgButton = 2131362663;
  
  public static final int vgContainer = 2131362664;
  
  public static final int vgContent = 2131362665;
  
  public static final int vgCustomRight = 2131362666;
  
  public static final int vgExchangeDlg = 2131362667;
  
  public static final int vgFragment = 2131362668;
  
  public static final int vgNavbarTitle = 2131362669;
  
  public static final int vgPicture = 2131362670;
  
  public static final int vgPiece = 2131362671;
  
  public static final int vgPopUp = 2131362672;
  
  public static final int vgRecording = 2131362673;
  
  public static final int vgResult = 2131362674;
  
  public static final int vgRight = 2131362675;
  
  public static final int vgTitle = 2131362676;
  
  public static final int vgTop = 2131362677;
  
  public static final int vgWebViewContainer = 2131362678;
  
  public static final int vg_body = 2131362679;
  
  public static final int vg_root = 2131362680;
  
  public static final int videoView = 2131362681;
  
  public static final int video_surface = 2131362682;
  
  public static final int video_surface_container = 2131362683;
  
  public static final int viewActionSheet = 2131362684;
  
  public static final int viewAudioPermission = 2131362685;
  
  public static final int viewBgBar = 2131362686;
  
  public static final int viewButtonDivider = 2131362687;
  
  public static final int viewEditSheet = 2131362688;
  
  public static final int viewNoTitleAlert = 2131362689;
  
  /**
   * viewPager (2131362690) and viewPaper (2131362691) are adjacent because "Pag" sorts before
   * "Pap". The lower-case viewpager is a third, separate field at 2131362703.
   */
  public static final int viewPager = 2131362690;
  
  public static final int viewPaper = 2131362691;
  
  public static final int viewPictures = 2131362692;
  
  public static final int viewProgressHub = 2131362693;
  
  public static final int viewTipsDlg = 2131362694;
  
  public static final int viewWavingProcessDialog = 2131362695;
  
  public static final int view_alert_dlg = 2131362696;
  
  public static final int view_bg = 2131362697;
  
  public static final int view_input_alert_dlg = 2131362698;
  
  public static final int view_offset_helper = 2131362699;
  
  public static final int view_overlay = 2131362700;
  
  public static final int view_palfish_select_sheet = 2131362701;
  
  public static final int view_progress_hub = 2131362702;
  
  public static final int viewpager = 2131362703;
  
  public static final int vipDes = 2131362704;
  
  public static final int vipIcon = 2131362705;
  
  public static final int vipText = 2131362706;
  
  public static final int vipView = 2131362707;
  
  public static final int visible = 2131362708;
  
  public static final int webview = 2131362709;
  
  public static final int withText = 2131362710;
  
  /**
   * wrap (2131362711), wrap_content (2131362712) and wrapper_controls (2131362713) follow one
   * another. A bare prefix sorts first, and '_' sorts below 'p'.
   */
  public static final int wrap = 2131362711;
  
  public static final int wrap_content = 2131362712;
  
  public static final int wrapper_controls = 2131362713;
  
  public static final int wrapper_reset_rotate = 2131362714;
  
  public static final int wrapper_rotate_by_angle = 2131362715;
  
  public static final int wrapper_states = 2131362716;
  
  public static final int wvWebPage = 2131362717;
  
  public static final int wx_bind_bottom_button = 2131362718;
  
  /**
   * zoom_image_view is last, at index 927, so its value is 2131361792 + 927 = 2131362719. That is
   * the table's highest value and leaves 2147483647 − 2131362719 = 16120928 below
   * Integer.MAX_VALUE. Every value is therefore positive and fits in an int.
   */
  public static final int zoom_image_view = 2131362719;
  
  /**
   * The private, empty constructor is the only one declared, so Java does not add a public default
   * constructor. Together with the final modifier, this means no instance or subclass of this
   * class can be made.
   */
  private R$id() {}
}
