/*
 * Holds int constants in Android's resource id layout, one per named drawable entry, so other code
 * can refer to a drawable by a field name instead of a raw number. Every value shares the upper
 * half 0x7f08. The fields run in ascending ASCII name order, and each id is one higher than the
 * one above it, from 0x7f080007 at the top to 0x7f0801c0 at the bottom, 442 entries in all. There
 * are no methods and no mutable state; other classes only read these constants and pass them to
 * framework calls that accept a resource id.
 */
package com.ralravik.crowd;

/**
 * The class is final and has only static members, so nothing extends it and every constant is
 * reached through the class name. In source that name is R$drawable, because the dollar sign is a
 * legal identifier character; R.drawable does not name this class.
 */
public final class R$drawable {
    /**
     * Each field is static final with a constant initializer, which makes it a compile-time
     * constant. Java copies the number into every class that uses it, so changing a value here has
     * no effect on callers that are already compiled until they are rebuilt too. The layout reads
     * as package byte 0x7f, type byte 0x08 and a 16-bit entry index; here 0x7f080007 gives entry
     * index 7, the lowest in this class, so indices 0 to 6 have no field.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    /**
     * Ids climb by exactly one per field through the whole listing: the entry above is 0x7f080007
     * and this one is 0x7f080008. No field takes its value from another, so each number stands on
     * its own, and editing one value does not shift its neighbours.
     */
    public final static int abc_action_bar_item_background_material = 0x7f080008;

    /**
     * As a signed Java int, 0x7f080009 is 2131230729, a positive value because the top bit is
     * clear. The same holds for every entry here, since all of them start with 0x7f. None of them
     * is 0, which Android treats as "no resource", so any field can be passed wherever a real id
     * is required.
     */
    public final static int abc_btn_borderless_material = 0x7f080009;

    public final static int abc_btn_check_material = 0x7f08000a;

    public final static int abc_btn_check_material_anim = 0x7f08000b;

    /**
     * The numeric suffix in a name says nothing about the id gap. This _000 entry is 0x7f08000c,
     * and the _015 entry right below it is 0x7f08000d, one apart rather than fifteen.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public final static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public final static int abc_btn_colored_material = 0x7f08000e;

    public final static int abc_btn_default_mtrl_shape = 0x7f08000f;

    public final static int abc_btn_radio_material = 0x7f080010;

    public final static int abc_btn_radio_material_anim = 0x7f080011;

    public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    /**
     * The same holds here: the _00001 entry is 0x7f080014 and the _00012 entry is 0x7f080015. A
     * suffix difference of 11 maps to an id difference of 1, so ids must not be computed from
     * suffix digits in this pair.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    public final static int abc_cab_background_internal_bg = 0x7f080016;

    public final static int abc_cab_background_top_material = 0x7f080017;

    public final static int abc_cab_background_top_mtrl_alpha = 0x7f080018;

    public final static int abc_control_background_material = 0x7f080019;

    public final static int abc_dialog_material_background = 0x7f08001a;

    public final static int abc_edit_text_material = 0x7f08001b;

    public final static int abc_ic_ab_back_material = 0x7f08001c;

    public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    public final static int abc_ic_clear_material = 0x7f08001e;

    public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

    public final static int abc_ic_go_search_api_material = 0x7f080020;

    public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

    public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

    public final static int abc_ic_menu_overflow_material = 0x7f080023;

    public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

    public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

    public final static int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

    public final static int abc_ic_search_api_material = 0x7f080027;

    /**
     * The six star entries from here to the _48dp half-star entry occupy 0x7f080028 through
     * 0x7f08002d, one id per size variant, with the full stars first because "star_black" sorts
     * before "star_half".
     */
    public final static int abc_ic_star_black_16dp = 0x7f080028;

    public final static int abc_ic_star_black_36dp = 0x7f080029;

    public final static int abc_ic_star_black_48dp = 0x7f08002a;

    public final static int abc_ic_star_half_black_16dp = 0x7f08002b;

    public final static int abc_ic_star_half_black_36dp = 0x7f08002c;

    public final static int abc_ic_star_half_black_48dp = 0x7f08002d;

    public final static int abc_ic_voice_search_api_material = 0x7f08002e;

    public final static int abc_item_background_holo_dark = 0x7f08002f;

    public final static int abc_item_background_holo_light = 0x7f080030;

    public final static int abc_list_divider_material = 0x7f080031;

    public final static int abc_list_divider_mtrl_alpha = 0x7f080032;

    public final static int abc_list_focused_holo = 0x7f080033;

    public final static int abc_list_longpressed_holo = 0x7f080034;

    public final static int abc_list_pressed_holo_dark = 0x7f080035;

    public final static int abc_list_pressed_holo_light = 0x7f080036;

    /**
     * Long names cost nothing at run time, because a use site holds only the int; this entry is
     * simply 0x7f080037, entry index 55.
     */
    public final static int abc_list_selector_background_transition_holo_dark = 0x7f080037;

    public final static int abc_list_selector_background_transition_holo_light = 0x7f080038;

    public final static int abc_list_selector_disabled_holo_dark = 0x7f080039;

    public final static int abc_list_selector_disabled_holo_light = 0x7f08003a;

    public final static int abc_list_selector_holo_dark = 0x7f08003b;

    public final static int abc_list_selector_holo_light = 0x7f08003c;

    public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

    public final static int abc_popup_background_mtrl_mult = 0x7f08003e;

    public final static int abc_ratingbar_indicator_material = 0x7f08003f;

    public final static int abc_ratingbar_material = 0x7f080040;

    public final static int abc_ratingbar_small_material = 0x7f080041;

    public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

    public final static int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

    public final static int abc_scrubber_track_mtrl_alpha = 0x7f080046;

    public final static int abc_seekbar_thumb_material = 0x7f080047;

    public final static int abc_seekbar_tick_mark_material = 0x7f080048;

    public final static int abc_seekbar_track_material = 0x7f080049;

    public final static int abc_spinner_mtrl_am_alpha = 0x7f08004a;

    public final static int abc_spinner_textfield_background_material = 0x7f08004b;

    public final static int abc_switch_thumb_material = 0x7f08004c;

    public final static int abc_switch_track_mtrl_alpha = 0x7f08004d;

    public final static int abc_tab_indicator_material = 0x7f08004e;

    public final static int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

    public final static int abc_text_cursor_material = 0x7f080050;

    public final static int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

    public final static int abc_text_select_handle_left_mtrl_light = 0x7f080052;

    public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

    public final static int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

    public final static int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

    public final static int abc_text_select_handle_right_mtrl_light = 0x7f080056;

    public final static int abc_textfield_activated_mtrl_alpha = 0x7f080057;

    public final static int abc_textfield_default_mtrl_alpha = 0x7f080058;

    public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

    public final static int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

    public final static int abc_textfield_search_material = 0x7f08005b;

    /**
     * This is the last entry with the abc_ prefix, at 0x7f08005c. That block spans 0x7f080007 to
     * 0x7f08005c, which is 92 minus 7 plus 1, or 86 entries.
     */
    public final static int abc_vector_test = 0x7f08005c;

    /**
     * The next prefix starts right after the abc_ block at 0x7f08005d. No id is skipped between
     * groups, so the grouping by prefix comes only from name order, not from gaps in the numbers.
     */
    public final static int advertisement_indicator_select_new = 0x7f08005d;

    public final static int advertisement_indicator_unselect_new = 0x7f08005e;

    public final static int alertdialog_bg = 0x7f08005f;

    public final static int alertdialog_left_selector = 0x7f080060;

    public final static int alertdialog_right_selector = 0x7f080061;

    public final static int alertdialog_single_selector = 0x7f080062;

    public final static int authentic_training_bg = 0x7f080063;

    public final static int authentic_training_card_bg = 0x7f080064;

    public final static int authentic_training_way_bg = 0x7f080065;

    public final static int avd_hide_password = 0x7f080066;

    public final static int avd_show_password = 0x7f080067;

    public final static int basic_bg_bottom_sheet1 = 0x7f080068;

    /**
     * The fifteen entries from here down to the entry at 0x7f080077 share one prefix. They run
     * from 0x7f080069 (105) to 0x7f080077 (119), and 119 minus 105 plus 1 gives 15.
     */
    public final static int bd_ocr_cancel = 0x7f080069;

    public final static int bd_ocr_confirm = 0x7f08006a;

    public final static int bd_ocr_gallery = 0x7f08006b;

    public final static int bd_ocr_hint_align_bank_card = 0x7f08006c;

    public final static int bd_ocr_hint_align_id_card = 0x7f08006d;

    public final static int bd_ocr_id_card_locator_back = 0x7f08006e;

    public final static int bd_ocr_id_card_locator_front = 0x7f08006f;

    public final static int bd_ocr_light_off = 0x7f080070;

    public final static int bd_ocr_light_on = 0x7f080071;

    public final static int bd_ocr_passport_locator = 0x7f080072;

    public final static int bd_ocr_rotate = 0x7f080073;

    public final static int bd_ocr_round_corner = 0x7f080074;

    public final static int bd_ocr_take_photo_highlight = 0x7f080075;

    public final static int bd_ocr_take_photo_normal = 0x7f080076;

    public final static int bd_ocr_take_photo_selector = 0x7f080077;

    public final static int bg_city_search_title = 0x7f080078;

    public final static int bg_common_btn_selector = 0x7f080079;

    public final static int bg_common_search_tag = 0x7f08007a;

    /**
     * A shorter name sorts before a longer name with the same start. So bg_dialog is 0x7f08007b
     * and bg_dialog_400 follows at 0x7f08007c, ahead of the bg_dialog_ names that go on with
     * letters.
     */
    public final static int bg_dialog = 0x7f08007b;

    public final static int bg_dialog_400 = 0x7f08007c;

    public final static int bg_dialog_botton = 0x7f08007d;

    public final static int bg_dialog_left_botton = 0x7f08007e;

    public final static int bg_dialog_left_top = 0x7f08007f;

    public final static int bg_dialog_right_botton = 0x7f080080;

    public final static int bg_esf_contact_normal = 0x7f080081;

    public final static int bg_esf_image_shadow = 0x7f080082;

    public final static int bg_esf_list_ad = 0x7f080083;

    /**
     * Order is by character code. Here "bg_esl" comes after "bg_esf" because 'f' is below 'l',
     * which puts bg_esf_list_ad at 0x7f080083 just before this entry at 0x7f080084.
     */
    public final static int bg_eslist_tag = 0x7f080084;

    public final static int bg_gray_1r = 0x7f080085;

    public final static int bg_house_tese_in = 0x7f080086;

    public final static int bg_loading = 0x7f080087;

    public final static int bg_one_login = 0x7f080088;

    public final static int bg_red_1r = 0x7f080089;

    public final static int bg_share = 0x7f08008a;

    public final static int bg_similarity_degree = 0x7f08008b;

    public final static int bg_sort = 0x7f08008c;

    public final static int bg_tag = 0x7f08008d;

    public final static int bg_tag_defualt = 0x7f08008e;

    public final static int bg_tag_select = 0x7f08008f;

    public final static int bg_taggroup = 0x7f080090;

    public final static int bg_toast_tis = 0x7f080091;

    public final static int bg_tv_number = 0x7f080092;

    public final static int big_indicator_progress = 0x7f080093;

    public final static int black_background = 0x7f080094;

    /**
     * The four btn_checkbox_ entries from here take 0x7f080095 to 0x7f080098. Checked comes before
     * unchecked because 'c' sorts below 'u'.
     */
    public final static int btn_checkbox_checked_mtrl = 0x7f080095;

    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080096;

    public final static int btn_checkbox_unchecked_mtrl = 0x7f080097;

    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080098;

    public final static int btn_gray_bg = 0x7f080099;

    public final static int btn_radio_off_mtrl = 0x7f08009a;

    public final static int btn_radio_off_to_on_mtrl_animation = 0x7f08009b;

    public final static int btn_radio_on_mtrl = 0x7f08009c;

    public final static int btn_radio_on_to_off_mtrl_animation = 0x7f08009d;

    public final static int btn_userinfo_shap = 0x7f08009e;

    public final static int cb_authentic_bg = 0x7f08009f;

    public final static int cb_bg = 0x7f0800a0;

    /**
     * A bare single-word name follows the same rule as the rest: circle lands at 0x7f0800a1, entry
     * index 161, between names that start with "cb_" and "co".
     */
    public final static int circle = 0x7f0800a1;

    public final static int common_agent_rating_bar_normal = 0x7f0800a2;

    public final static int common_icon_back = 0x7f0800a3;

    public final static int confirm_btn_bg = 0x7f0800a4;

    public final static int confirm_btn_gray = 0x7f0800a5;

    public final static int confirm_btn_no = 0x7f0800a6;

    public final static int coo_end_bg_cj = 0x7f0800a7;

    public final static int coo_end_bg_dpjj = 0x7f0800a8;

    public final static int coo_end_sel = 0x7f0800a9;

    public final static int coo_end_text_sel = 0x7f0800aa;

    public final static int coo_item_text = 0x7f0800ab;

    public final static int coo_tab_line = 0x7f0800ac;

    public final static int cp_grid_item_bg = 0x7f0800ad;

    public final static int cp_overlay_bg = 0x7f0800ae;

    public final static int cus_city_bg = 0x7f0800af;

    public final static int cus_demand_checkbox_style = 0x7f0800b0;

    public final static int cus_detail_edit_bg = 0x7f0800b1;

    public final static int cus_detail_edit_confirm_bg = 0x7f0800b2;

    public final static int cus_detail_edit_confirm_default_bg = 0x7f0800b3;

    public final static int cus_detail_edit_confirm_sel = 0x7f0800b4;

    public final static int cus_detail_edit_text_sel = 0x7f0800b5;

    public final static int cus_option_bg = 0x7f0800b6;

    public final static int demand_budget_rg_bg = 0x7f0800b7;

    public final static int demand_budget_sel = 0x7f0800b8;

    public final static int demand_budget_sel_bg = 0x7f0800b9;

    public final static int demand_budget_text_sel = 0x7f0800ba;

    /**
     * The six design_ entries from here span 0x7f0800bb to 0x7f0800c0. The hex digits roll from b
     * and f into c0 with no jump, because the index is a plain 16-bit counter.
     */
    public final static int design_bottom_navigation_item_background = 0x7f0800bb;

    public final static int design_fab_background = 0x7f0800bc;

    public final static int design_ic_visibility = 0x7f0800bd;

    public final static int design_ic_visibility_off = 0x7f0800be;

    public final static int design_password_eye = 0x7f0800bf;

    public final static int design_snackbar_background = 0x7f0800c0;

    public final static int detail_vr_anim = 0x7f0800c1;

    public final static int dialog_genjin_edit_bg = 0x7f0800c2;

    public final static int dialog_see_coo_bg = 0x7f0800c3;

    public final static int dialog_see_cus_bg = 0x7f0800c4;

    public final static int divider_list = 0x7f0800c5;

    /**
     * The five entries from here to 0x7f0800ca share one prefix and start at 0x7f0800c6. Like the
     * rest, they are reached only by field name, so renaming one breaks every source reference to
     * it.
     */
    public final static int dkplayer_ic_action_brightness = 0x7f0800c6;

    public final static int dkplayer_ic_action_fast_forward = 0x7f0800c7;

    public final static int dkplayer_ic_action_fast_rewind = 0x7f0800c8;

    public final static int dkplayer_ic_action_volume_off = 0x7f0800c9;

    public final static int dkplayer_ic_action_volume_up = 0x7f0800ca;

    public final static int edit_cursor_bg = 0x7f0800cb;

    public final static int element_cb_bg = 0x7f0800cc;

    public final static int element_save_bg = 0x7f0800cd;

    public final static int elemet = 0x7f0800ce;

    public final static int esf_item_bg = 0x7f0800cf;

    public final static int esf_item_bg_no = 0x7f0800d0;

    public final static int esf_tag_red_bg = 0x7f0800d1;

    /**
     * An underscore (0x5F) sorts below every lowercase letter (0x61 and up). That places this
     * shorter "feedb_" name at 0x7f0800d2, ahead of the "feedback_" name at 0x7f0800d3.
     */
    public final static int feedb_seletc_tag_yes = 0x7f0800d2;

    public final static int feedback_cb_selector_tag = 0x7f0800d3;

    public final static int feedback_seletc_tag_no = 0x7f0800d4;

    public final static int frame_border = 0x7f0800d5;

    public final static int gray_radius = 0x7f0800d6;

    /**
     * The six entries from here to 0x7f0800dc share a prefix and run from 0x7f0800d7. Within the
     * group, "btn" precedes "checked", which precedes "ic", "logo" and "unchecked", in plain
     * letter order.
     */
    public final static int gt_one_login_bg = 0x7f0800d7;

    public final static int gt_one_login_btn_normal = 0x7f0800d8;

    public final static int gt_one_login_checked = 0x7f0800d9;

    public final static int gt_one_login_ic_chevron_left_black = 0x7f0800da;

    public final static int gt_one_login_logo = 0x7f0800db;

    public final static int gt_one_login_unchecked = 0x7f0800dc;

    public final static int home_item_text = 0x7f0800dd;

    public final static int home_tab_line = 0x7f0800de;

    public final static int ic_cb_sel = 0x7f0800df;

    public final static int ic_cb_unsel = 0x7f0800e0;

    public final static int ic_clock_black_24dp = 0x7f0800e1;

    public final static int ic_keyboard_black_24dp = 0x7f0800e2;

    /**
     * The two launcher entries are adjacent, at 0x7f0800e3 and 0x7f0800e4, with background before
     * foreground by letter order.
     */
    public final static int ic_launcher_background = 0x7f0800e3;

    public final static int ic_launcher_foreground = 0x7f0800e4;

    public final static int ic_mtrl_checked_circle = 0x7f0800e5;

    public final static int ic_mtrl_chip_checked_black = 0x7f0800e6;

    public final static int ic_mtrl_chip_checked_circle = 0x7f0800e7;

    public final static int ic_mtrl_chip_close_circle = 0x7f0800e8;

    public final static int icon_nodata = 0x7f0800e9;

    public final static int item_authentic_way_shadow = 0x7f0800ea;

    public final static int item_demand_addr_tag_bg = 0x7f0800eb;

    public final static int jiantou = 0x7f0800ec;

    /**
     * The eight entries from here to 0x7f0800f4 share one prefix and begin at 0x7f0800ed. The
     * "ic_action_close" and "ic_action_close2" pair follows the shorter-first rule, at 0x7f0800ef
     * and 0x7f0800f0.
     */
    public final static int jpush_btn_bg_green_playable = 0x7f0800ed;

    public final static int jpush_ic_action_cancle = 0x7f0800ee;

    public final static int jpush_ic_action_close = 0x7f0800ef;

    public final static int jpush_ic_action_close2 = 0x7f0800f0;

    public final static int jpush_ic_richpush_actionbar_back = 0x7f0800f1;

    public final static int jpush_ic_richpush_actionbar_divider = 0x7f0800f2;

    public final static int jpush_richpush_btn_selector = 0x7f0800f3;

    public final static int jpush_richpush_progressbar = 0x7f0800f4;

    public final static int js_title_bg = 0x7f0800f5;

    public final static int layer_dkplayer_progress_bar = 0x7f0800f6;

    public final static int layout_selector = 0x7f0800f7;

    public final static int list_vr_anim = 0x7f0800f8;

    public final static int loading_bg = 0x7f0800f9;

    public final static int loading_big = 0x7f0800fa;

    public final static int login_btn_bg = 0x7f0800fb;

    public final static int login_btn_bg_gray = 0x7f0800fc;

    public final static int logo_one_login = 0x7f0800fd;

    public final static int main_item_text = 0x7f0800fe;

    /**
     * The seven material_ic_ entries run from 0x7f0800ff to 0x7f080105. This group crosses the
     * point where the low byte wraps from ff to 00.
     */
    public final static int material_ic_calendar_black_24dp = 0x7f0800ff;

    /**
     * Here 0x7f0800ff plus 1 becomes 0x7f080100. The carry lands in the 16-bit entry index, not in
     * the type byte, so this is still type 0x08. The type byte would only change if the index went
     * past 0xffff, far beyond the 448 used here.
     */
    public final static int material_ic_clear_black_24dp = 0x7f080100;

    public final static int material_ic_edit_black_24dp = 0x7f080101;

    public final static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080102;

    public final static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080103;

    public final static int material_ic_menu_arrow_down_black_24dp = 0x7f080104;

    public final static int material_ic_menu_arrow_up_black_24dp = 0x7f080105;

    public final static int mtrl_dialog_background = 0x7f080106;

    public final static int mtrl_dropdown_arrow = 0x7f080107;

    public final static int mtrl_ic_arrow_drop_down = 0x7f080108;

    public final static int mtrl_ic_arrow_drop_up = 0x7f080109;

    public final static int mtrl_ic_cancel = 0x7f08010a;

    public final static int mtrl_ic_error = 0x7f08010b;

    public final static int mtrl_popupmenu_background = 0x7f08010c;

    public final static int mtrl_popupmenu_background_dark = 0x7f08010d;

    public final static int mtrl_tabs_default_indicator = 0x7f08010e;

    public final static int navigation_empty_icon = 0x7f08010f;

    public final static int new_contact_info = 0x7f080110;

    public final static int new_searchhouse_cb_selector_tag = 0x7f080111;

    public final static int new_type_bg = 0x7f080112;

    public final static int no_banner = 0x7f080113;

    /**
     * The twelve entries that start with "notification_" run from 0x7f080114 to 0x7f08011f, one
     * for each name in sorted order.
     */
    public final static int notification_action_background = 0x7f080114;

    public final static int notification_bg = 0x7f080115;

    public final static int notification_bg_low = 0x7f080116;

    public final static int notification_bg_low_normal = 0x7f080117;

    public final static int notification_bg_low_pressed = 0x7f080118;

    public final static int notification_bg_normal = 0x7f080119;

    public final static int notification_bg_normal_pressed = 0x7f08011a;

    public final static int notification_icon_background = 0x7f08011b;

    public final static int notification_template_icon_bg = 0x7f08011c;

    public final static int notification_template_icon_low_bg = 0x7f08011d;

    public final static int notification_tile_bg = 0x7f08011e;

    public final static int notify_panel_notification_icon_bg = 0x7f08011f;

    public final static int one_login_icon_close = 0x7f080120;

    public final static int owner_tel_text = 0x7f080121;

    public final static int owner_tel_type_bg = 0x7f080122;

    /**
     * The single-word name page sits at 0x7f080123, entry index 291. Shorter names get no lower or
     * special ids; placement is decided only by sort position.
     */
    public final static int page = 0x7f080123;

    public final static int page_element_bg = 0x7f080124;

    public final static int peixun_btn_gray_bg = 0x7f080125;

    public final static int peixun_btn_red_bg = 0x7f080126;

    public final static int progressbar_circle = 0x7f080127;

    public final static int progressbar_style = 0x7f080128;

    public final static int prompt_dialog_bg = 0x7f080129;

    public final static int red_button_long = 0x7f08012a;

    public final static int red_spot = 0x7f08012b;

    public final static int result_bg = 0x7f08012c;

    public final static int retry_btn_default = 0x7f08012d;

    public final static int retry_btn_press = 0x7f08012e;

    public final static int retry_btn_selector = 0x7f08012f;

    /**
     * "seac" sorts before "sear" because 'c' is below 'r'. That is why this entry at 0x7f080130
     * comes just before the searchhouse_ group.
     */
    public final static int seach_edit_bg = 0x7f080130;

    /**
     * The thirteen searchhouse_ entries run from 0x7f080131 (305) to 0x7f08013d (317), and 317
     * minus 305 plus 1 gives 13.
     */
    public final static int searchhouse_bg_common_commit = 0x7f080131;

    public final static int searchhouse_bg_common_gray = 0x7f080132;

    public final static int searchhouse_bg_photo_type_bg = 0x7f080133;

    public final static int searchhouse_bg_photo_type_def = 0x7f080134;

    public final static int searchhouse_bg_photo_type_def_new = 0x7f080135;

    public final static int searchhouse_bg_photo_type_sel = 0x7f080136;

    public final static int searchhouse_bg_photo_type_video_def = 0x7f080137;

    public final static int searchhouse_bg_photo_type_video_sel = 0x7f080138;

    public final static int searchhouse_checkbox_text = 0x7f080139;

    public final static int searchhouse_es_house_image_page_selector = 0x7f08013a;

    public final static int searchhouse_item_common_bg = 0x7f08013b;

    public final static int searchhouse_view_search_esf_more_confirm_bg = 0x7f08013c;

    public final static int searchhouse_view_search_esf_more_reset_bg = 0x7f08013d;

    public final static int sel_city_edit_cursor_bg = 0x7f08013e;

    /**
     * The shorter-first rule again: select is 0x7f08013f, and selector_red_corners_button follows
     * at 0x7f080140.
     */
    public final static int select = 0x7f08013f;

    public final static int selector_red_corners_button = 0x7f080140;

    public final static int seletc_tag_no = 0x7f080141;

    public final static int seletc_tag_yes = 0x7f080142;

    public final static int sex_man_bg = 0x7f080143;

    public final static int sex_man_sel = 0x7f080144;

    public final static int sex_woman_bg = 0x7f080145;

    public final static int sex_woman_sel = 0x7f080146;

    public final static int shape_dkplayer_status_view_btn = 0x7f080147;

    public final static int shape_red_corners_button = 0x7f080148;

    public final static int shape_red_corners_button_pressed = 0x7f080149;

    public final static int statis_dialog_bg = 0x7f08014a;

    public final static int switch_bg = 0x7f08014b;

    public final static int tab_cus_sel = 0x7f08014c;

    public final static int tab_house_sel = 0x7f08014d;

    public final static int tab_msg_sel = 0x7f08014e;

    public final static int tab_user_sel = 0x7f08014f;

    /**
     * Digits sort after the end of a shorter name. So table_divider is 0x7f080150 and
     * table_divider1 is 0x7f080151.
     */
    public final static int table_divider = 0x7f080150;

    public final static int table_divider1 = 0x7f080151;

    public final static int tag_view = 0x7f080152;

    public final static int tag_view_type = 0x7f080153;

    public final static int test_custom_background = 0x7f080154;

    public final static int tooltip_frame_dark = 0x7f080155;

    public final static int tooltip_frame_light = 0x7f080156;

    public final static int uc_certification_bg = 0x7f080157;

    public final static int uc_fun_bg = 0x7f080158;

    public final static int uc_id_bg = 0x7f080159;

    public final static int umcsdk_load_dot_white = 0x7f08015a;

    public final static int unselect = 0x7f08015b;

    public final static int update_bg = 0x7f08015c;

    public final static int user_orig_bg = 0x7f08015d;

    public final static int video_controller_top_bg = 0x7f08015e;

    public final static int video_lock_bg = 0x7f08015f;

    public final static int video_progress_bar = 0x7f080160;

    public final static int video_progress_loading = 0x7f080161;

    public final static int video_seekbar_thumb = 0x7f080162;

    public final static int video_seekbar_thumb_normal = 0x7f080163;

    public final static int video_seekbar_thumb_pressed = 0x7f080164;

    public final static int video_selector_center_play_button = 0x7f080165;

    public final static int video_selector_lock_button = 0x7f080166;

    public final static int video_selector_play_button = 0x7f080167;

    /**
     * The forty numbered vr_detail_ entries run from 0x7f080168 to 0x7f08018f. While they stay
     * contiguous as shown, frame n equals 0x7f080168 plus n for n from 0 to 39.
     */
    public final static int vr_detail_00000 = 0x7f080168;

    public final static int vr_detail_00001 = 0x7f080169;

    public final static int vr_detail_00002 = 0x7f08016a;

    public final static int vr_detail_00003 = 0x7f08016b;

    public final static int vr_detail_00004 = 0x7f08016c;

    public final static int vr_detail_00005 = 0x7f08016d;

    public final static int vr_detail_00006 = 0x7f08016e;

    public final static int vr_detail_00007 = 0x7f08016f;

    public final static int vr_detail_00008 = 0x7f080170;

    public final static int vr_detail_00009 = 0x7f080171;

    /**
     * As a check on the frame formula, frame 10 is 0x7f080168 plus 10, which is 0x7f080172, the
     * value on this line.
     */
    public final static int vr_detail_00010 = 0x7f080172;

    public final static int vr_detail_00011 = 0x7f080173;

    public final static int vr_detail_00012 = 0x7f080174;

    public final static int vr_detail_00013 = 0x7f080175;

    public final static int vr_detail_00014 = 0x7f080176;

    public final static int vr_detail_00015 = 0x7f080177;

    public final static int vr_detail_00016 = 0x7f080178;

    public final static int vr_detail_00017 = 0x7f080179;

    public final static int vr_detail_00018 = 0x7f08017a;

    public final static int vr_detail_00019 = 0x7f08017b;

    public final static int vr_detail_00020 = 0x7f08017c;

    public final static int vr_detail_00021 = 0x7f08017d;

    public final static int vr_detail_00022 = 0x7f08017e;

    public final static int vr_detail_00023 = 0x7f08017f;

    public final static int vr_detail_00024 = 0x7f080180;

    public final static int vr_detail_00025 = 0x7f080181;

    public final static int vr_detail_00026 = 0x7f080182;

    public final static int vr_detail_00027 = 0x7f080183;

    public final static int vr_detail_00028 = 0x7f080184;

    public final static int vr_detail_00029 = 0x7f080185;

    public final static int vr_detail_00030 = 0x7f080186;

    public final static int vr_detail_00031 = 0x7f080187;

    public final static int vr_detail_00032 = 0x7f080188;

    public final static int vr_detail_00033 = 0x7f080189;

    public final static int vr_detail_00034 = 0x7f08018a;

    public final static int vr_detail_00035 = 0x7f08018b;

    public final static int vr_detail_00036 = 0x7f08018c;

    public final static int vr_detail_00037 = 0x7f08018d;

    public final static int vr_detail_00038 = 0x7f08018e;

    /**
     * This is the last vr_detail_ frame, 0x7f080168 plus 39, which is 0x7f08018f. Any index past
     * 39 would run into the vr_list_ ids that follow.
     */
    public final static int vr_detail_00039 = 0x7f08018f;

    /**
     * The forty vr_list_ entries run from 0x7f080190 to 0x7f0801b7, so frame n equals 0x7f080190
     * plus n. Each vr_list_ frame is also the vr_detail_ frame with the same number plus 0x28
     * (40); for example, 0x7f080168 plus 0x28 is 0x7f080190.
     */
    public final static int vr_list_00000 = 0x7f080190;

    public final static int vr_list_00001 = 0x7f080191;

    public final static int vr_list_00002 = 0x7f080192;

    public final static int vr_list_00003 = 0x7f080193;

    public final static int vr_list_00004 = 0x7f080194;

    public final static int vr_list_00005 = 0x7f080195;

    public final static int vr_list_00006 = 0x7f080196;

    public final static int vr_list_00007 = 0x7f080197;

    public final static int vr_list_00008 = 0x7f080198;

    public final static int vr_list_00009 = 0x7f080199;

    public final static int vr_list_00010 = 0x7f08019a;

    public final static int vr_list_00011 = 0x7f08019b;

    public final static int vr_list_00012 = 0x7f08019c;

    public final static int vr_list_00013 = 0x7f08019d;

    public final static int vr_list_00014 = 0x7f08019e;

    public final static int vr_list_00015 = 0x7f08019f;

    public final static int vr_list_00016 = 0x7f0801a0;

    public final static int vr_list_00017 = 0x7f0801a1;

    public final static int vr_list_00018 = 0x7f0801a2;

    public final static int vr_list_00019 = 0x7f0801a3;

    public final static int vr_list_00020 = 0x7f0801a4;

    public final static int vr_list_00021 = 0x7f0801a5;

    public final static int vr_list_00022 = 0x7f0801a6;

    public final static int vr_list_00023 = 0x7f0801a7;

    public final static int vr_list_00024 = 0x7f0801a8;

    /**
     * As a check, frame 25 is 0x7f080190 plus 25, which is 0x7f0801a9, matching this line.
     */
    public final static int vr_list_00025 = 0x7f0801a9;

    public final static int vr_list_00026 = 0x7f0801aa;

    public final static int vr_list_00027 = 0x7f0801ab;

    public final static int vr_list_00028 = 0x7f0801ac;

    public final static int vr_list_00029 = 0x7f0801ad;

    public final static int vr_list_00030 = 0x7f0801ae;

    public final static int vr_list_00031 = 0x7f0801af;

    public final static int vr_list_00032 = 0x7f0801b0;

    public final static int vr_list_00033 = 0x7f0801b1;

    public final static int vr_list_00034 = 0x7f0801b2;

    public final static int vr_list_00035 = 0x7f0801b3;

    public final static int vr_list_00036 = 0x7f0801b4;

    public final static int vr_list_00037 = 0x7f0801b5;

    public final static int vr_list_00038 = 0x7f0801b6;

    /**
     * The final vr_list_ frame, 0x7f080190 plus 39, is 0x7f0801b7. The next id, 0x7f0801b8,
     * already belongs to a different prefix.
     */
    public final static int vr_list_00039 = 0x7f0801b7;

    /**
     * The three web_protocol_ entries take 0x7f0801b8 to 0x7f0801ba. Sorting puts "bg_sel" before
     * "bg_unsel", and both before "btn".
     */
    public final static int web_protocol_bg_sel = 0x7f0801b8;

    public final static int web_protocol_bg_unsel = 0x7f0801b9;

    public final static int web_protocol_btn_bg = 0x7f0801ba;

    /**
     * The two entries from here share a prefix and sit at 0x7f0801bb and 0x7f0801bc, before
     * white_radius because 'e' sorts below 'h'.
     */
    public final static int weibosdk_common_shadow_top = 0x7f0801bb;

    public final static int weibosdk_empty_failed = 0x7f0801bc;

    public final static int white_radius = 0x7f0801bd;

    public final static int worker_city_divider_list = 0x7f0801be;

    public final static int yhxy_chexbox = 0x7f0801bf;

    /**
     * This is the highest id in the class, 0x7f0801c0, entry index 448. With 448 minus 7 plus 1
     * giving 442 fields, no field here matches a value above it such as 0x7f0801c1.
     */
    public final static int zf_tag_gree_bg = 0x7f0801c0;

}
