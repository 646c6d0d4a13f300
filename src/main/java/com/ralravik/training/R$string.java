/*
 * Holds the integer IDs the Android build gives to the app's string resources, as one public
 * static final int per resource name, with no methods and no other state. Each field is a
 * compile-time constant, so reading one costs nothing at run time and needs no instance. Every
 * value shares the top 16 bits 0x7f0f. As listed, the names run in ascending character order and
 * the values rise with them, from 0x7f0f0005 at the top to 0x7f0f00f3 at the end.
 */
package com.ralravik.training;

/**
 * Is declared final, so it cannot be subclassed. All its members are static constants, so no
 * caller needs to construct it to read an ID.
 */
public final class R$string {
  /**
   * Android packs a resource ID into three parts. The top byte 0x7f marks the app's own package,
   * the next byte 0x0f is the resource type shared by every field here, and the low 16 bits 0x0005
   * pick the entry. Because these are constant ints, the compiler copies the number into any class
   * that reads the field. Changing a value here without recompiling those readers leaves them
   * holding the old number.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0005;

  public static final int abc_action_bar_up_description = 0x7f0f0006;

  public static final int abc_action_menu_overflow_description = 0x7f0f0007;

  public static final int abc_action_mode_done = 0x7f0f0008;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0009;

  public static final int abc_activitychooserview_choose_application = 0x7f0f000a;

  public static final int abc_capital_off = 0x7f0f000b;

  public static final int abc_capital_on = 0x7f0f000c;

  public static final int abc_menu_alt_shortcut_label = 0x7f0f000d;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f000e;

  public static final int abc_menu_delete_shortcut_label = 0x7f0f000f;

  public static final int abc_menu_enter_shortcut_label = 0x7f0f0010;

  public static final int abc_menu_function_shortcut_label = 0x7f0f0011;

  public static final int abc_menu_meta_shortcut_label = 0x7f0f0012;

  public static final int abc_menu_shift_shortcut_label = 0x7f0f0013;

  public static final int abc_menu_space_shortcut_label = 0x7f0f0014;

  public static final int abc_menu_sym_shortcut_label = 0x7f0f0015;

  public static final int abc_prepend_shortcut_label = 0x7f0f0016;

  public static final int abc_search_hint = 0x7f0f0017;

  public static final int abc_searchview_description_clear = 0x7f0f0018;

  public static final int abc_searchview_description_query = 0x7f0f0019;

  public static final int abc_searchview_description_search = 0x7f0f001a;

  public static final int abc_searchview_description_submit = 0x7f0f001b;

  public static final int abc_searchview_description_voice = 0x7f0f001c;

  public static final int abc_shareactionprovider_share_with = 0x7f0f001d;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f001e;

  public static final int abc_toolbar_collapse_description = 0x7f0f001f;

  /**
   * Sorting compares names character by character, so this camelCase name lands between
   * abc_toolbar_collapse_description and app_name. At its first differing character, 'd' comes
   * after 'b' and before 'p'. Its value 0x7f0f0020 sits between 0x7f0f001f and 0x7f0f0021 in the
   * same way.
   */
  public static final int addContrast = 0x7f0f0020;

  public static final int app_name = 0x7f0f0021;

  public static final int appbar_scrolling_view_behavior = 0x7f0f0022;

  public static final int bottom_sheet_behavior = 0x7f0f0023;

  /**
   * A name that is a prefix of another sorts first. So cancel (0x7f0f0025) comes directly before
   * cancelContrast (0x7f0f0026), and the two differ by one.
   */
  public static final int cancel = 0x7f0f0025;

  public static final int cancelContrast = 0x7f0f0026;

  public static final int character_counter_content_description = 0x7f0f0027;

  public static final int character_counter_overflowed_content_description = 0x7f0f0028;

  public static final int character_counter_pattern = 0x7f0f0029;

  public static final int chip_text = 0x7f0f002a;

  public static final int clear_text_end_icon_content_description = 0x7f0f002b;

  public static final int cp_no_result = 0x7f0f002f;

  public static final int cp_search_hint_text = 0x7f0f0030;

  /**
   * The trailing 2 in dkplayer_wifi_tip2 makes a distinct name and therefore a distinct ID:
   * 0x7f0f0034 for the first and 0x7f0f0035 for the second. Nothing in this class links the two.
   */
  public static final int dkplayer_continue_play = 0x7f0f0031;

  public static final int dkplayer_error_message = 0x7f0f0032;

  public static final int dkplayer_retry = 0x7f0f0033;

  public static final int dkplayer_wifi_tip = 0x7f0f0034;

  public static final int dkplayer_wifi_tip2 = 0x7f0f0035;

  public static final int downed_complete = 0x7f0f0036;

  public static final int download_fail = 0x7f0f0037;

  public static final int error_icon_content_description = 0x7f0f0038;

  public static final int exposed_dropdown_menu_content_description = 0x7f0f003b;

  public static final int fab_transformation_scrim_behavior = 0x7f0f003c;

  public static final int fab_transformation_sheet_behavior = 0x7f0f003d;

  public static final int has_downed = 0x7f0f003e;

  public static final int have_no_data = 0x7f0f003f;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f0043;

  public static final int home_search_hint_desc = 0x7f0f0044;

  public static final int icon_content_description = 0x7f0f0045;

  public static final int ijkplayer_dummy = 0x7f0f0046;

  public static final int im_login_error = 0x7f0f0047;

  public static final int item_view_role_description = 0x7f0f0048;

  /**
   * These four suffixes appear in alphabetical order (default, high, low, min), so they take
   * 0x7f0f0049 through 0x7f0f004c in that order. The order follows the spelling, not any ranking
   * the words may suggest.
   */
  public static final int jg_channel_name_p_default = 0x7f0f0049;

  public static final int jg_channel_name_p_high = 0x7f0f004a;

  public static final int jg_channel_name_p_low = 0x7f0f004b;

  public static final int jg_channel_name_p_min = 0x7f0f004c;

  public static final int loading_view_click_loading_more = 0x7f0f004d;

  public static final int loading_view_loading = 0x7f0f004e;

  public static final int loading_view_net_error = 0x7f0f004f;

  public static final int loading_view_no_more = 0x7f0f0050;

  public static final int material_clock_display_divider = 0x7f0f0052;

  public static final int material_clock_toggle_content_description = 0x7f0f0053;

  public static final int material_hour_selection = 0x7f0f0054;

  public static final int material_hour_suffix = 0x7f0f0055;

  public static final int material_minute_selection = 0x7f0f0056;

  public static final int material_minute_suffix = 0x7f0f0057;

  public static final int material_slider_range_end = 0x7f0f0058;

  public static final int material_slider_range_start = 0x7f0f0059;

  public static final int material_timepicker_am = 0x7f0f005a;

  public static final int material_timepicker_hour = 0x7f0f005b;

  public static final int material_timepicker_minute = 0x7f0f005c;

  public static final int material_timepicker_pm = 0x7f0f005d;

  public static final int material_timepicker_select_time = 0x7f0f005e;

  /**
   * The mtrl_ names follow the material_ names because "mt" sorts after "ma". That is why
   * mtrl_badge_numberless_content_description takes 0x7f0f005f, right after
   * material_timepicker_select_time at 0x7f0f005e.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0f005f;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0f0060;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f0f0061;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f0062;

  public static final int mtrl_picker_a11y_next_month = 0x7f0f0063;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0f0064;

  public static final int mtrl_picker_announce_current_selection = 0x7f0f0065;

  public static final int mtrl_picker_cancel = 0x7f0f0066;

  public static final int mtrl_picker_confirm = 0x7f0f0067;

  public static final int mtrl_picker_date_header_selected = 0x7f0f0068;

  public static final int mtrl_picker_date_header_title = 0x7f0f0069;

  public static final int mtrl_picker_date_header_unselected = 0x7f0f006a;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0f006b;

  public static final int mtrl_picker_invalid_format = 0x7f0f006c;

  public static final int mtrl_picker_invalid_format_example = 0x7f0f006d;

  public static final int mtrl_picker_invalid_format_use = 0x7f0f006e;

  public static final int mtrl_picker_invalid_range = 0x7f0f006f;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0f0070;

  public static final int mtrl_picker_out_of_range = 0x7f0f0071;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f0072;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f0073;

  public static final int mtrl_picker_range_header_selected = 0x7f0f0074;

  public static final int mtrl_picker_range_header_title = 0x7f0f0075;

  public static final int mtrl_picker_range_header_unselected = 0x7f0f0076;

  public static final int mtrl_picker_save = 0x7f0f0077;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0f0078;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f0079;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f007a;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0f007b;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0f007c;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0f007d;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f007e;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f007f;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f0080;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f0081;

  public static final int network_data_error_content = 0x7f0f0082;

  public static final int network_data_error_title = 0x7f0f0083;

  public static final int network_error = 0x7f0f0084;

  public static final int network_isnot_available = 0x7f0f0085;

  public static final int network_wifi_error_content = 0x7f0f0086;

  public static final int network_wifi_error_title = 0x7f0f0087;

  public static final int network_zixun_error_content = 0x7f0f0088;

  public static final int network_zixun_error_title = 0x7f0f0089;

  public static final int no_data_error_title = 0x7f0f008a;

  public static final int on_loading = 0x7f0f008b;

  public static final int password_toggle_content_description = 0x7f0f008c;

  /**
   * These path_ entries are declared in the string class. Their IDs therefore carry the same 0x0f
   * type byte as the rest, and they must be resolved with a string lookup like any other field
   * here.
   */
  public static final int path_password_eye = 0x7f0f008d;

  public static final int path_password_eye_mask_strike_through = 0x7f0f008e;

  public static final int path_password_eye_mask_visible = 0x7f0f008f;

  public static final int path_password_strike_through = 0x7f0f0090;

  public static final int pickerview_cancel = 0x7f0f0091;

  public static final int pickerview_clear = 0x7f0f0092;

  public static final int pickerview_day = 0x7f0f0093;

  public static final int pickerview_hours = 0x7f0f0094;

  public static final int pickerview_minutes = 0x7f0f0095;

  public static final int pickerview_month = 0x7f0f0096;

  public static final int pickerview_seconds = 0x7f0f0097;

  public static final int pickerview_submit = 0x7f0f0098;

  public static final int pickerview_year = 0x7f0f0099;

  public static final int please_try_later = 0x7f0f009a;

  public static final int rationale_ask_again = 0x7f0f009b;

  public static final int recommend_str = 0x7f0f009d;

  public static final int search_menu_title = 0x7f0f009e;

  /**
   * Within each numbered searchhouse_ group here, consecutive suffixes sit one ID apart, even
   * across a hex digit change. For example, exclude1 is 0x7f0f009f and exclude2 is 0x7f0f00a0, a
   * step of exactly one.
   */
  public static final int searchhouse_filter_exclude1 = 0x7f0f009f;

  public static final int searchhouse_filter_exclude2 = 0x7f0f00a0;

  public static final int searchhouse_filter_fitment1 = 0x7f0f00a1;

  public static final int searchhouse_filter_fitment2 = 0x7f0f00a2;

  public static final int searchhouse_filter_fitment3 = 0x7f0f00a3;

  public static final int searchhouse_filter_fitment4 = 0x7f0f00a4;

  public static final int searchhouse_filter_fitment5 = 0x7f0f00a5;

  public static final int searchhouse_filter_jiegou1 = 0x7f0f00a6;

  public static final int searchhouse_filter_jiegou2 = 0x7f0f00a7;

  public static final int searchhouse_filter_jiegou3 = 0x7f0f00a8;

  public static final int searchhouse_filter_jiegou4 = 0x7f0f00a9;

  public static final int searchhouse_filter_jiegou5 = 0x7f0f00aa;

  public static final int searchhouse_filter_lift1 = 0x7f0f00ab;

  public static final int searchhouse_filter_lift2 = 0x7f0f00ac;

  public static final int searchhouse_filter_louceng1 = 0x7f0f00ad;

  public static final int searchhouse_filter_louceng2 = 0x7f0f00ae;

  public static final int searchhouse_filter_louceng3 = 0x7f0f00af;

  public static final int searchhouse_filter_mj1 = 0x7f0f00b0;

  public static final int searchhouse_filter_mj2 = 0x7f0f00b1;

  public static final int searchhouse_filter_mj3 = 0x7f0f00b2;

  public static final int searchhouse_filter_mj4 = 0x7f0f00b3;

  public static final int searchhouse_filter_mj5 = 0x7f0f00b4;

  public static final int searchhouse_filter_mj6 = 0x7f0f00b5;

  public static final int searchhouse_filter_mj7 = 0x7f0f00b6;

  public static final int searchhouse_filter_mj8 = 0x7f0f00b7;

  /**
   * For the ten orientation fields, the value equals 0x7f0f00b8 plus the digit in the name.
   * Orientation9 traces to 0x7f0f00b8 + 9 = 0x7f0f00c1. This arithmetic only describes the numbers
   * in this build, so callers should name the field rather than compute an ID.
   */
  public static final int searchhouse_filter_orientation0 = 0x7f0f00b8;

  public static final int searchhouse_filter_orientation1 = 0x7f0f00b9;

  public static final int searchhouse_filter_orientation2 = 0x7f0f00ba;

  public static final int searchhouse_filter_orientation3 = 0x7f0f00bb;

  public static final int searchhouse_filter_orientation4 = 0x7f0f00bc;

  public static final int searchhouse_filter_orientation5 = 0x7f0f00bd;

  public static final int searchhouse_filter_orientation6 = 0x7f0f00be;

  public static final int searchhouse_filter_orientation7 = 0x7f0f00bf;

  public static final int searchhouse_filter_orientation8 = 0x7f0f00c0;

  public static final int searchhouse_filter_orientation9 = 0x7f0f00c1;

  public static final int searchhouse_filter_purpose1 = 0x7f0f00c2;

  public static final int searchhouse_filter_purpose2 = 0x7f0f00c3;

  public static final int searchhouse_filter_purpose3 = 0x7f0f00c4;

  public static final int searchhouse_filter_purpose4 = 0x7f0f00c5;

  public static final int searchhouse_filter_purpose5 = 0x7f0f00c6;

  public static final int searchhouse_filter_purpose6 = 0x7f0f00c7;

  public static final int searchhouse_filter_purpose7 = 0x7f0f00c8;

  public static final int searchhouse_filter_tag0 = 0x7f0f00c9;

  public static final int searchhouse_filter_tag1 = 0x7f0f00ca;

  /**
   * Names sort as text, not as numbers. So tag10 through tag13 (0x7f0f00cb to 0x7f0f00ce) fall
   * between tag1 (0x7f0f00ca) and tag2 (0x7f0f00cf). Any code that adds the number in the name to
   * a base ID would land on the wrong entry for this group.
   */
  public static final int searchhouse_filter_tag10 = 0x7f0f00cb;

  public static final int searchhouse_filter_tag11 = 0x7f0f00cc;

  public static final int searchhouse_filter_tag12 = 0x7f0f00cd;

  public static final int searchhouse_filter_tag13 = 0x7f0f00ce;

  public static final int searchhouse_filter_tag2 = 0x7f0f00cf;

  public static final int searchhouse_filter_tag3 = 0x7f0f00d0;

  public static final int searchhouse_filter_tag4 = 0x7f0f00d1;

  public static final int searchhouse_filter_tag5 = 0x7f0f00d2;

  public static final int searchhouse_filter_tag6 = 0x7f0f00d3;

  public static final int searchhouse_filter_tag8 = 0x7f0f00d4;

  public static final int searchhouse_filter_tag9 = 0x7f0f00d5;

  public static final int searchhouse_filter_title = 0x7f0f00d6;

  public static final int searchhouse_filter_way_hz = 0x7f0f00d7;

  public static final int searchhouse_filter_way_title = 0x7f0f00d8;

  public static final int searchhouse_filter_way_zz = 0x7f0f00d9;

  /**
   * The age suffixes 1 to 6 are single digits, so text order and numeric order agree, giving
   * 0x7f0f00da through 0x7f0f00df in suffix order.
   */
  public static final int searchhouse_house_age1 = 0x7f0f00da;

  public static final int searchhouse_house_age2 = 0x7f0f00db;

  public static final int searchhouse_house_age3 = 0x7f0f00dc;

  public static final int searchhouse_house_age4 = 0x7f0f00dd;

  public static final int searchhouse_house_age5 = 0x7f0f00de;

  public static final int searchhouse_house_age6 = 0x7f0f00df;

  public static final int searchhouse_house_title = 0x7f0f00e0;

  public static final int searchhouse_search_feature = 0x7f0f00e1;

  /**
   * The suffixes 0 to 9 are single digits, so zf_feature_tag0 through zf_feature_tag9 take the ten
   * consecutive values 0x7f0f00e2 through 0x7f0f00eb in numeric order, unlike the filter_tag group
   * above.
   */
  public static final int searchhouse_zf_feature_tag0 = 0x7f0f00e2;

  public static final int searchhouse_zf_feature_tag1 = 0x7f0f00e3;

  public static final int searchhouse_zf_feature_tag2 = 0x7f0f00e4;

  public static final int searchhouse_zf_feature_tag3 = 0x7f0f00e5;

  public static final int searchhouse_zf_feature_tag4 = 0x7f0f00e6;

  public static final int searchhouse_zf_feature_tag5 = 0x7f0f00e7;

  public static final int searchhouse_zf_feature_tag6 = 0x7f0f00e8;

  public static final int searchhouse_zf_feature_tag7 = 0x7f0f00e9;

  public static final int searchhouse_zf_feature_tag8 = 0x7f0f00ea;

  public static final int searchhouse_zf_feature_tag9 = 0x7f0f00eb;

  public static final int service_connect_error = 0x7f0f00ec;

  public static final int status_bar_notification_info_overflow = 0x7f0f00ed;

  public static final int str_server_error = 0x7f0f00ee;

  /**
   * The prefix rule applies again here: tell_phone_400 (0x7f0f00ef) comes before tell_phone_4002
   * (0x7f0f00f0) because it is the shorter name with the same opening characters.
   */
  public static final int tell_phone_400 = 0x7f0f00ef;

  public static final int tell_phone_4002 = 0x7f0f00f0;

  public static final int title_settings_dialog = 0x7f0f00f1;

  public static final int upgrade_is_loading = 0x7f0f00f2;

  /**
   * Is the last field and holds the highest value in this class, 0x7f0f00f3. A string name that
   * sorts after it would take a larger value in the same way.
   */
  public static final int vr_permissions_tips = 0x7f0f00f3;
}
