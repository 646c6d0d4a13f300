/*
 * Gives each string resource name a fixed int key, held as a public static final field of one
 * final class. Code that needs a string refers to the field, so a misspelt name fails to compile,
 * while the int it yields is the key used at run time. Names run in character-code order and the
 * values rise in that same order, with a few gaps. Each field is a compile-time constant, so the
 * Java compiler copies the number into every class that reads it, and a changed value reaches a
 * caller only once that caller is recompiled.
 */
package com.ralravik.customer;

/**
 * Final, so it cannot be subclassed; it declares only static int fields and an empty constructor,
 * so an instance holds nothing and every field is read through the class name. All values here are
 * distinct, since each is larger than the one above it; two names sharing one int would make both
 * select the same string.
 */
public final class R$string {
    /**
     * The abc_ block runs without a break from 2131689477 here to 2131689503 at
     * abc_toolbar_collapse_description, 27 names on 27 consecutive values, since 2131689503 -
     * 2131689477 + 1 = 27. A string must still be reached through its own field, not by adding an
     * offset to this first value, because later blocks skip numbers.
     */
    public static final int abc_action_bar_home_description = 2131689477;
    public static final int abc_action_bar_up_description = 2131689478;
    public static final int abc_action_menu_overflow_description = 2131689479;
    public static final int abc_action_mode_done = 2131689480;
    public static final int abc_activity_chooser_view_see_all = 2131689481;
    public static final int abc_activitychooserview_choose_application = 2131689482;
    public static final int abc_capital_off = 2131689483;
    public static final int abc_capital_on = 2131689484;
    public static final int abc_menu_alt_shortcut_label = 2131689485;
    public static final int abc_menu_ctrl_shortcut_label = 2131689486;
    public static final int abc_menu_delete_shortcut_label = 2131689487;
    public static final int abc_menu_enter_shortcut_label = 2131689488;
    public static final int abc_menu_function_shortcut_label = 2131689489;
    public static final int abc_menu_meta_shortcut_label = 2131689490;
    public static final int abc_menu_shift_shortcut_label = 2131689491;
    public static final int abc_menu_space_shortcut_label = 2131689492;
    public static final int abc_menu_sym_shortcut_label = 2131689493;
    public static final int abc_prepend_shortcut_label = 2131689494;
    public static final int abc_search_hint = 2131689495;
    public static final int abc_searchview_description_clear = 2131689496;
    public static final int abc_searchview_description_query = 2131689497;
    public static final int abc_searchview_description_search = 2131689498;
    public static final int abc_searchview_description_submit = 2131689499;
    public static final int abc_searchview_description_voice = 2131689500;
    public static final int abc_shareactionprovider_share_with = 2131689501;
    public static final int abc_shareactionprovider_share_with_application = 2131689502;
    public static final int abc_toolbar_collapse_description = 2131689503;
    /**
     * Names after the abc_ block keep the same order: addContrast sorts before app_name because d
     * (100) has a lower character code than p (112), so the position of a name follows from its
     * characters alone.
     */
    public static final int addContrast = 2131689504;
    public static final int app_name = 2131689505;
    /**
     * app_name sorts before appbar_scrolling_view_behavior because the underscore (95) has a lower
     * character code than b (98); the same rule puts search_menu_title ahead of every searchhouse_
     * name.
     */
    public static final int appbar_scrolling_view_behavior = 2131689506;
    public static final int bottom_sheet_behavior = 2131689507;
    /**
     * The value rises by two here: bottom_sheet_behavior holds 2131689507 and cancel holds
     * 2131689509, so 2131689508 is tied to no name in this class and the values cannot serve as a
     * dense index.
     */
    public static final int cancel = 2131689509;
    public static final int cancelContrast = 2131689510;
    public static final int character_counter_content_description = 2131689511;
    public static final int character_counter_overflowed_content_description = 2131689512;
    public static final int character_counter_pattern = 2131689513;
    public static final int chip_text = 2131689514;
    public static final int clear_text_end_icon_content_description = 2131689515;
    public static final int coo_text_worker = 2131689516;
    /**
     * Another break: coo_text_worker is 2131689516 and cp_no_result is 2131689519, a step of
     * three, leaving 2131689517 and 2131689518 without a name here.
     */
    public static final int cp_no_result = 2131689519;
    public static final int cp_search_hint_text = 2131689520;
    /**
     * The five dkplayer_ names sit on 2131689521 to 2131689525; dkplayer_wifi_tip sorts before
     * dkplayer_wifi_tip2 because a name that is a prefix of another comes first.
     */
    public static final int dkplayer_continue_play = 2131689521;
    public static final int dkplayer_error_message = 2131689522;
    public static final int dkplayer_retry = 2131689523;
    public static final int dkplayer_wifi_tip = 2131689524;
    public static final int dkplayer_wifi_tip2 = 2131689525;
    public static final int downed_complete = 2131689526;
    public static final int download_fail = 2131689527;
    public static final int error_icon_content_description = 2131689528;
    /**
     * A step of three again: error_icon_content_description is 2131689528 and this field is
     * 2131689531, so 2131689529 and 2131689530 belong to no field here.
     */
    public static final int exposed_dropdown_menu_content_description = 2131689531;
    public static final int fab_transformation_scrim_behavior = 2131689532;
    public static final int fab_transformation_sheet_behavior = 2131689533;
    public static final int has_downed = 2131689534;
    public static final int have_no_data = 2131689535;
    /**
     * The largest break in the table: have_no_data is 2131689535 and this field is 2131689539, so
     * three values, 2131689536 through 2131689538, are passed over.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131689539;
    public static final int home_search_hint_desc = 2131689540;
    public static final int icon_content_description = 2131689541;
    public static final int ijkplayer_dummy = 2131689542;
    public static final int im_login_error = 2131689543;
    public static final int item_view_role_description = 2131689544;
    /**
     * The four jg_channel_name_p_ names differ only in their last word and are ordered by it alone
     * (default, high, low, min) on 2131689545 to 2131689548, so their value order implies no
     * ranking between them.
     */
    public static final int jg_channel_name_p_default = 2131689545;
    public static final int jg_channel_name_p_high = 2131689546;
    public static final int jg_channel_name_p_low = 2131689547;
    public static final int jg_channel_name_p_min = 2131689548;
    public static final int loading_view_click_loading_more = 2131689549;
    public static final int loading_view_loading = 2131689550;
    public static final int loading_view_net_error = 2131689551;
    public static final int loading_view_no_more = 2131689552;
    /**
     * One value, 2131689552 + 1 = 2131689553, separates loading_view_no_more from this field.
     */
    public static final int material_clock_display_divider = 2131689554;
    public static final int material_clock_toggle_content_description = 2131689555;
    public static final int material_hour_selection = 2131689556;
    public static final int material_hour_suffix = 2131689557;
    public static final int material_minute_selection = 2131689558;
    public static final int material_minute_suffix = 2131689559;
    public static final int material_slider_range_end = 2131689560;
    public static final int material_slider_range_start = 2131689561;
    public static final int material_timepicker_am = 2131689562;
    public static final int material_timepicker_hour = 2131689563;
    public static final int material_timepicker_minute = 2131689564;
    public static final int material_timepicker_pm = 2131689565;
    public static final int material_timepicker_select_time = 2131689566;
    /**
     * The mtrl_ names fill 2131689567 to 2131689601 with no break, 35 fields on 35 values;
     * mtrl_picker_invalid_format sorts ahead of its _example and _use forms because it is their
     * prefix.
     */
    public static final int mtrl_badge_numberless_content_description = 2131689567;
    public static final int mtrl_chip_close_icon_content_description = 2131689568;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131689569;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131689570;
    public static final int mtrl_picker_a11y_next_month = 2131689571;
    public static final int mtrl_picker_a11y_prev_month = 2131689572;
    public static final int mtrl_picker_announce_current_selection = 2131689573;
    public static final int mtrl_picker_cancel = 2131689574;
    public static final int mtrl_picker_confirm = 2131689575;
    public static final int mtrl_picker_date_header_selected = 2131689576;
    public static final int mtrl_picker_date_header_title = 2131689577;
    public static final int mtrl_picker_date_header_unselected = 2131689578;
    public static final int mtrl_picker_day_of_week_column_header = 2131689579;
    public static final int mtrl_picker_invalid_format = 2131689580;
    public static final int mtrl_picker_invalid_format_example = 2131689581;
    public static final int mtrl_picker_invalid_format_use = 2131689582;
    public static final int mtrl_picker_invalid_range = 2131689583;
    public static final int mtrl_picker_navigate_to_year_description = 2131689584;
    public static final int mtrl_picker_out_of_range = 2131689585;
    public static final int mtrl_picker_range_header_only_end_selected = 2131689586;
    public static final int mtrl_picker_range_header_only_start_selected = 2131689587;
    public static final int mtrl_picker_range_header_selected = 2131689588;
    public static final int mtrl_picker_range_header_title = 2131689589;
    public static final int mtrl_picker_range_header_unselected = 2131689590;
    public static final int mtrl_picker_save = 2131689591;
    public static final int mtrl_picker_text_input_date_hint = 2131689592;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689593;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689594;
    public static final int mtrl_picker_text_input_day_abbr = 2131689595;
    public static final int mtrl_picker_text_input_month_abbr = 2131689596;
    public static final int mtrl_picker_text_input_year_abbr = 2131689597;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689598;
    public static final int mtrl_picker_toggle_to_day_selection = 2131689599;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689600;
    public static final int mtrl_picker_toggle_to_year_selection = 2131689601;
    /**
     * The network_ names take eight consecutive values, 2131689602 to 2131689609, and each
     * _content name sits just before its matching _title.
     */
    public static final int network_data_error_content = 2131689602;
    public static final int network_data_error_title = 2131689603;
    public static final int network_error = 2131689604;
    public static final int network_isnot_available = 2131689605;
    public static final int network_wifi_error_content = 2131689606;
    public static final int network_wifi_error_title = 2131689607;
    public static final int network_zixun_error_content = 2131689608;
    public static final int network_zixun_error_title = 2131689609;
    public static final int no_data_error_title = 2131689610;
    public static final int on_loading = 2131689611;
    public static final int password_toggle_content_description = 2131689612;
    public static final int path_password_eye = 2131689613;
    public static final int path_password_eye_mask_strike_through = 2131689614;
    public static final int path_password_eye_mask_visible = 2131689615;
    public static final int path_password_strike_through = 2131689616;
    /**
     * The nine pickerview_ names run from 2131689617 to 2131689625 in name order, so day, hours,
     * minutes and month fall between clear and seconds rather than in any order of time units.
     */
    public static final int pickerview_cancel = 2131689617;
    public static final int pickerview_clear = 2131689618;
    public static final int pickerview_day = 2131689619;
    public static final int pickerview_hours = 2131689620;
    public static final int pickerview_minutes = 2131689621;
    public static final int pickerview_month = 2131689622;
    public static final int pickerview_seconds = 2131689623;
    public static final int pickerview_submit = 2131689624;
    public static final int pickerview_year = 2131689625;
    public static final int please_try_later = 2131689626;
    public static final int rationale_ask_again = 2131689627;
    /**
     * The last break in the table: rationale_ask_again is 2131689627 and recommend_str is
     * 2131689629, so 2131689628 has no name here.
     */
    public static final int recommend_str = 2131689629;
    public static final int search_menu_title = 2131689630;
    /**
     * From here the searchhouse_ names take 77 unbroken values, 2131689631 to 2131689707, ending
     * at searchhouse_zf_feature_tag9; each numbered family keeps its suffixes in character order,
     * not numeric order.
     */
    public static final int searchhouse_filter_exclude1 = 2131689631;
    public static final int searchhouse_filter_exclude2 = 2131689632;
    public static final int searchhouse_filter_fitment1 = 2131689633;
    public static final int searchhouse_filter_fitment2 = 2131689634;
    public static final int searchhouse_filter_fitment3 = 2131689635;
    public static final int searchhouse_filter_fitment4 = 2131689636;
    public static final int searchhouse_filter_fitment5 = 2131689637;
    public static final int searchhouse_filter_jiegou1 = 2131689638;
    public static final int searchhouse_filter_jiegou2 = 2131689639;
    public static final int searchhouse_filter_jiegou3 = 2131689640;
    public static final int searchhouse_filter_jiegou4 = 2131689641;
    public static final int searchhouse_filter_jiegou5 = 2131689642;
    public static final int searchhouse_filter_lift1 = 2131689643;
    public static final int searchhouse_filter_lift2 = 2131689644;
    public static final int searchhouse_filter_louceng1 = 2131689645;
    public static final int searchhouse_filter_louceng2 = 2131689646;
    public static final int searchhouse_filter_louceng3 = 2131689647;
    public static final int searchhouse_filter_mj1 = 2131689648;
    public static final int searchhouse_filter_mj2 = 2131689649;
    public static final int searchhouse_filter_mj3 = 2131689650;
    public static final int searchhouse_filter_mj4 = 2131689651;
    public static final int searchhouse_filter_mj5 = 2131689652;
    public static final int searchhouse_filter_mj6 = 2131689653;
    public static final int searchhouse_filter_mj7 = 2131689654;
    public static final int searchhouse_filter_mj8 = 2131689655;
    public static final int searchhouse_filter_orientation0 = 2131689656;
    public static final int searchhouse_filter_orientation1 = 2131689657;
    public static final int searchhouse_filter_orientation2 = 2131689658;
    public static final int searchhouse_filter_orientation3 = 2131689659;
    public static final int searchhouse_filter_orientation4 = 2131689660;
    public static final int searchhouse_filter_orientation5 = 2131689661;
    public static final int searchhouse_filter_orientation6 = 2131689662;
    public static final int searchhouse_filter_orientation7 = 2131689663;
    public static final int searchhouse_filter_orientation8 = 2131689664;
    public static final int searchhouse_filter_orientation9 = 2131689665;
    public static final int searchhouse_filter_purpose1 = 2131689666;
    public static final int searchhouse_filter_purpose2 = 2131689667;
    public static final int searchhouse_filter_purpose3 = 2131689668;
    public static final int searchhouse_filter_purpose4 = 2131689669;
    public static final int searchhouse_filter_purpose5 = 2131689670;
    public static final int searchhouse_filter_purpose6 = 2131689671;
    public static final int searchhouse_filter_purpose7 = 2131689672;
    /**
     * The tag names show the effect: tag0 and tag1 come first, then tag10 to tag13, then tag2
     * onward, because 1 followed by 0 sorts before 2. The number in a name therefore cannot be
     * added to the value of tag0: tag2 is 2131689679, not 2131689673 + 2.
     */
    public static final int searchhouse_filter_tag0 = 2131689673;
    public static final int searchhouse_filter_tag1 = 2131689674;
    public static final int searchhouse_filter_tag10 = 2131689675;
    public static final int searchhouse_filter_tag11 = 2131689676;
    public static final int searchhouse_filter_tag12 = 2131689677;
    public static final int searchhouse_filter_tag13 = 2131689678;
    public static final int searchhouse_filter_tag2 = 2131689679;
    public static final int searchhouse_filter_tag3 = 2131689680;
    public static final int searchhouse_filter_tag4 = 2131689681;
    public static final int searchhouse_filter_tag5 = 2131689682;
    public static final int searchhouse_filter_tag6 = 2131689683;
    public static final int searchhouse_filter_tag8 = 2131689684;
    public static final int searchhouse_filter_tag9 = 2131689685;
    public static final int searchhouse_filter_title = 2131689686;
    public static final int searchhouse_filter_way_hz = 2131689687;
    public static final int searchhouse_filter_way_title = 2131689688;
    public static final int searchhouse_filter_way_zz = 2131689689;
    public static final int searchhouse_house_age1 = 2131689690;
    public static final int searchhouse_house_age2 = 2131689691;
    public static final int searchhouse_house_age3 = 2131689692;
    public static final int searchhouse_house_age4 = 2131689693;
    public static final int searchhouse_house_age5 = 2131689694;
    public static final int searchhouse_house_age6 = 2131689695;
    public static final int searchhouse_house_title = 2131689696;
    public static final int searchhouse_search_feature = 2131689697;
    /**
     * These names use single digits only, 0 to 9, so name order and index order agree: tag0 is
     * 2131689698 and tag9 is 2131689698 + 9 = 2131689707.
     */
    public static final int searchhouse_zf_feature_tag0 = 2131689698;
    public static final int searchhouse_zf_feature_tag1 = 2131689699;
    public static final int searchhouse_zf_feature_tag2 = 2131689700;
    public static final int searchhouse_zf_feature_tag3 = 2131689701;
    public static final int searchhouse_zf_feature_tag4 = 2131689702;
    public static final int searchhouse_zf_feature_tag5 = 2131689703;
    public static final int searchhouse_zf_feature_tag6 = 2131689704;
    public static final int searchhouse_zf_feature_tag7 = 2131689705;
    public static final int searchhouse_zf_feature_tag8 = 2131689706;
    public static final int searchhouse_zf_feature_tag9 = 2131689707;
    /**
     * The final eight names, from here to vr_permissions_tips, take 2131689708 to 2131689715 with
     * no break, following straight on from the searchhouse_ block.
     */
    public static final int service_connect_error = 2131689708;
    public static final int status_bar_notification_info_overflow = 2131689709;
    public static final int str_server_error = 2131689710;
    public static final int tell_phone_400 = 2131689711;
    public static final int tell_phone_4002 = 2131689712;
    public static final int title_settings_dialog = 2131689713;
    public static final int upgrade_is_loading = 2131689714;
    /**
     * The highest value. From 2131689477 to 2131689715 there are 239 numbers, while this class
     * names 229 of them; the other 10 are the breaks noted above, 1 + 2 + 2 + 3 + 1 + 1 = 10.
     */
    public static final int vr_permissions_tips = 2131689715;

    /**
     * Sets nothing, because the class has no instance fields and every value above is reached
     * statically.
     */
    public R$string() {
    }
}
