/*
 * Holds int identifiers for drawable resources as public static final fields of a final class. The
 * class has no methods and no mutable state, so callers read the values as DrawableIds.name. Most
 * fields are compile-time constants with inline initializers. Seven fields are blank finals that
 * get their values in the static initializer at the end, which runs once when the class is first
 * initialized. Fields are listed in name order, and each value is larger than the one declared
 * before it, so no two fields share a value.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
/**
 * Each field with an inline hexadecimal initializer is a constant expression, so the compiler
 * copies its literal into every class that reads it. For example, a read of
 * abc_ab_share_pack_mtrl_alpha compiles to 0x7f070006 in the caller's bytecode. If a value here
 * changes, every class that reads it must be recompiled, or that class keeps the old number.
 * Reading one of these constants also does not trigger initialization of this class.
 */
public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
/**
 * Values rise by one through most of this run, from 0x7f070006 up to 0x7f07005b. When adding or
 * renaming entries, keep the list sorted by name, because the increasing order of values follows
 * the declaration order throughout the class.
 */
public static final int abc_action_bar_item_background_material = 0x7f070007;
public static final int abc_btn_borderless_material = 0x7f070008;
public static final int abc_btn_check_material = 0x7f070009;
public static final int abc_btn_check_material_anim = 0x7f07000a;
/**
 * The paired _000 and _015 fields in this run, and the _00001 and _00012 pair further down, hold
 * adjacent values: 0x7f07000b and 0x7f07000c, 0x7f070011 and 0x7f070012, 0x7f070013 and
 * 0x7f070014. Only these endpoints appear here, so no intermediate numbered fields exist in this
 * class to iterate over.
 */
public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
public static final int abc_btn_colored_material = 0x7f07000d;
public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
public static final int abc_btn_radio_material = 0x7f07000f;
public static final int abc_btn_radio_material_anim = 0x7f070010;
public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
public static final int abc_cab_background_internal_bg = 0x7f070015;
public static final int abc_cab_background_top_material = 0x7f070016;
public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
public static final int abc_control_background_material = 0x7f070018;
public static final int abc_dialog_material_background = 0x7f070019;
public static final int abc_edit_text_material = 0x7f07001a;
public static final int abc_ic_ab_back_material = 0x7f07001b;
public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
public static final int abc_ic_clear_material = 0x7f07001d;
public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
public static final int abc_ic_go_search_api_material = 0x7f07001f;
public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
public static final int abc_ic_menu_overflow_material = 0x7f070022;
public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
public static final int abc_ic_search_api_material = 0x7f070026;
/**
 * The six star fields take six consecutive values, 0x7f070027 through 0x7f07002c. Names with and
 * without _half alternate by size only in name, not in value order: the three full-star sizes come
 * first, then the three half-star sizes.
 */
public static final int abc_ic_star_black_16dp = 0x7f070027;
public static final int abc_ic_star_black_36dp = 0x7f070028;
public static final int abc_ic_star_black_48dp = 0x7f070029;
public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
public static final int abc_ic_voice_search_api_material = 0x7f07002d;
public static final int abc_item_background_holo_dark = 0x7f07002e;
public static final int abc_item_background_holo_light = 0x7f07002f;
public static final int abc_list_divider_material = 0x7f070030;
public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
public static final int abc_list_focused_holo = 0x7f070032;
public static final int abc_list_longpressed_holo = 0x7f070033;
public static final int abc_list_pressed_holo_dark = 0x7f070034;
public static final int abc_list_pressed_holo_light = 0x7f070035;
/**
 * The _dark and _light pairs in this section always sit next to each other, with the _dark value
 * one lower than its _light partner. For example, abc_list_selector_holo_dark is 0x7f07003a and
 * abc_list_selector_holo_light is 0x7f07003b.
 */
public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
public static final int abc_list_selector_holo_dark = 0x7f07003a;
public static final int abc_list_selector_holo_light = 0x7f07003b;
public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
public static final int abc_ratingbar_indicator_material = 0x7f07003e;
public static final int abc_ratingbar_material = 0x7f07003f;
public static final int abc_ratingbar_small_material = 0x7f070040;
public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
public static final int abc_seekbar_thumb_material = 0x7f070046;
public static final int abc_seekbar_tick_mark_material = 0x7f070047;
public static final int abc_seekbar_track_material = 0x7f070048;
public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
public static final int abc_spinner_textfield_background_material = 0x7f07004a;
public static final int abc_switch_thumb_material = 0x7f07004b;
public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
public static final int abc_tab_indicator_material = 0x7f07004d;
public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
public static final int abc_text_cursor_material = 0x7f07004f;
/**
 * The six text-select-handle fields cover left, middle and right, each in a dark and a light form.
 * They occupy 0x7f070050 through 0x7f070055 in that order.
 */
public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
public static final int abc_textfield_search_material = 0x7f07005a;
public static final int abc_vector_test = 0x7f07005b;
/**
 * The sequence skips a value here. abc_vector_test is 0x7f07005b, and this field is 0x7f07005d, so
 * no field in this class holds 0x7f07005c. Code that derives one id by adding an offset to another
 * would land on a value that none of these names carries. Look ids up by name only.
 */
public static final int aihelp_amin_pgbar = 0x7f07005d;
public static final int aihelp_backrow_auto_mirrored = 0x7f07005e;
public static final int aihelp_bg_progress_loading = 0x7f07005f;
public static final int aihelp_bg_progress_loading_net = 0x7f070060;
public static final int aihelp_bg_send_bubble = 0x7f070061;
public static final int aihelp_bot_guide_elva = 0x7f070062;
public static final int aihelp_btn_black_shape = 0x7f070063;
public static final int aihelp_btn_blue_shape = 0x7f070064;
public static final int aihelp_btn_red_shape = 0x7f070065;
public static final int aihelp_btn_white_shape = 0x7f070066;
public static final int aihelp_button_border = 0x7f070067;
public static final int aihelp_cai_has_clicked = 0x7f070068;
public static final int aihelp_chat_bot_addpic = 0x7f070069;
public static final int aihelp_chat_bot_head_faqlist = 0x7f07006a;
public static final int aihelp_chat_bot_msg_bg_left = 0x7f07006b;
/**
 * The _ar variants take the value directly after their base name. For example,
 * aihelp_chat_bot_msg_bg_left is 0x7f07006b and aihelp_chat_bot_msg_bg_left_ar is 0x7f07006c. The
 * right-side pair follows the same pattern at 0x7f07006d and 0x7f07006e.
 */
public static final int aihelp_chat_bot_msg_bg_left_ar = 0x7f07006c;
public static final int aihelp_chat_bot_msg_bg_right = 0x7f07006d;
public static final int aihelp_chat_bot_msg_bg_right_ar = 0x7f07006e;
public static final int aihelp_chat_bot_send = 0x7f07006f;
public static final int aihelp_clear = 0x7f070070;
public static final int aihelp_close = 0x7f070071;
public static final int aihelp_default_guide_elva = 0x7f070072;
public static final int aihelp_default_player_elva = 0x7f070073;
public static final int aihelp_ding_has_clicked = 0x7f070074;
public static final int aihelp_ecs_backarrow = 0x7f070075;
public static final int aihelp_ecs_text_bg_1 = 0x7f070076;
public static final int aihelp_eval_video_play_btn = 0x7f070077;
public static final int aihelp_evaluate_submit = 0x7f070078;
public static final int aihelp_gantanhao = 0x7f070079;
public static final int aihelp_loading = 0x7f07007a;
/**
 * The twelve numbered loading fields, _01 through _12, occupy twelve consecutive values, from
 * 0x7f07007b to 0x7f070086. _01 is 0x7f07007b and _12 is 0x7f070086, a difference of 11. The
 * unnumbered aihelp_loading field sits just before them at 0x7f07007a, and aihelp_loading_err
 * follows at 0x7f070087.
 */
public static final int aihelp_loading_01 = 0x7f07007b;
public static final int aihelp_loading_02 = 0x7f07007c;
public static final int aihelp_loading_03 = 0x7f07007d;
public static final int aihelp_loading_04 = 0x7f07007e;
public static final int aihelp_loading_05 = 0x7f07007f;
public static final int aihelp_loading_06 = 0x7f070080;
public static final int aihelp_loading_07 = 0x7f070081;
public static final int aihelp_loading_08 = 0x7f070082;
public static final int aihelp_loading_09 = 0x7f070083;
public static final int aihelp_loading_10 = 0x7f070084;
public static final int aihelp_loading_11 = 0x7f070085;
public static final int aihelp_loading_12 = 0x7f070086;
public static final int aihelp_loading_err = 0x7f070087;
public static final int aihelp_loading_net = 0x7f070088;
public static final int aihelp_net_progress_loading = 0x7f070089;
public static final int aihelp_ok_button = 0x7f07008a;
public static final int aihelp_op_list_ltem_bg = 0x7f07008b;
public static final int aihelp_progress_loading = 0x7f07008c;
public static final int aihelp_progress_loading_shape = 0x7f07008d;
public static final int aihelp_reddot_alert = 0x7f07008e;
public static final int aihelp_search = 0x7f07008f;
public static final int aihelp_shadow_line = 0x7f070090;
public static final int aihelp_zfcg = 0x7f070091;
public static final int anim_loading = 0x7f070092;
public static final int appointment_coin_logo = 0x7f070093;
/**
 * The two password fields hold 0x7f070096 and 0x7f070097. The preceding field,
 * appointment_coin_logo, is 0x7f070093, so 0x7f070094 and 0x7f070095 are not assigned to any name
 * here.
 */
public static final int avd_hide_password = 0x7f070096;
public static final int avd_show_password = 0x7f070097;
/**
 * A larger jump in values starts the bg_ fields. avd_show_password is 0x7f070097 and this field is
 * 0x7f0700d5, so 0xd5 minus 0x97 leaves 62 values with no field in this class. From here on, gaps
 * between neighbours are common, and adjacency of names says nothing about adjacency of values.
 */
public static final int bg_bad_video_quality_wait = 0x7f0700d5;
public static final int bg_become_vip = 0x7f0700d6;
public static final int bg_btn_common_small = 0x7f0700d9;
public static final int bg_btn_dynamic_follow = 0x7f0700db;
public static final int bg_btn_follow = 0x7f0700dd;
public static final int bg_btn_pri_chat = 0x7f0700e1;
public static final int bg_btn_type = 0x7f0700e3;
public static final int bg_btn_voice_pause = 0x7f0700e4;
public static final int bg_chat_btn_face = 0x7f0700e8;
public static final int bg_chat_btn_voice = 0x7f0700e9;
public static final int bg_chat_face_item = 0x7f0700ed;
public static final int bg_chat_gift_choose = 0x7f0700ee;
public static final int bg_chat_gift_item = 0x7f0700ef;
public static final int bg_chat_gift_send = 0x7f0700f0;
public static final int bg_chat_gift_send_2 = 0x7f0700f1;
public static final int bg_chat_gift_tip = 0x7f0700f2;
public static final int bg_chat_info_cancel = 0x7f0700f3;
public static final int bg_chat_point = 0x7f0700f4;
public static final int bg_chat_room_input = 0x7f0700f5;
/**
 * The _0 and _1 variants of a name, here and in bg_coin_item, bg_video_comment_like and bg_record,
 * take consecutive values. For example, bg_chat_voice_record_0 is 0x7f0700f6 and
 * bg_chat_voice_record_1 is 0x7f0700f7.
 */
public static final int bg_chat_voice_record_0 = 0x7f0700f6;
public static final int bg_chat_voice_record_1 = 0x7f0700f7;
public static final int bg_check_box = 0x7f0700f8;
public static final int bg_check_box_item_icon = 0x7f0700f9;
public static final int bg_coin_item_0 = 0x7f0700fc;
public static final int bg_coin_item_1 = 0x7f0700fd;
public static final int bg_deep_chat_tip_top = 0x7f070100;
/**
 * bg_dialog and bg_dialog_2 are 0x7f070103 and 0x7f070104. The next entry, bg_dialog_agree, is
 * 0x7f070105. The suffix _2 sorts before _agree here, and the values follow that declaration
 * order.
 */
public static final int bg_dialog = 0x7f070103;
public static final int bg_dialog_2 = 0x7f070104;
public static final int bg_dialog_agree = 0x7f070105;
public static final int bg_dialog_common = 0x7f070107;
public static final int bg_dialog_disagree = 0x7f070108;
public static final int bg_dialog_input = 0x7f07010a;
public static final int bg_dialog_pay_code = 0x7f07010b;
public static final int bg_girl_age = 0x7f07010f;
public static final int bg_gradient_feed_call = 0x7f070112;
public static final int bg_gradient_feed_footer = 0x7f070113;
public static final int bg_gradient_feed_join_vip = 0x7f070114;
public static final int bg_horizontal_progressbar = 0x7f070117;
public static final int bg_indicator_charm = 0x7f070118;
public static final int bg_indicator_rich = 0x7f070119;
public static final int bg_live_chat_indicator = 0x7f070122;
public static final int bg_loading_dialog = 0x7f070125;
public static final int bg_location_switch = 0x7f070126;
public static final int bg_match_invite = 0x7f070134;
public static final int bg_match_invite_btn = 0x7f070135;
public static final int bg_match_invite_counttime = 0x7f070136;
public static final int bg_match_report = 0x7f070138;
public static final int bg_match_report_btn = 0x7f070139;
public static final int bg_message_container_left = 0x7f07013c;
public static final int bg_message_container_right = 0x7f07013d;
public static final int bg_multi_check_box_item_icon = 0x7f07013f;
public static final int bg_novice_price_discount = 0x7f070141;
public static final int bg_novice_vip_discount = 0x7f070143;
public static final int bg_online_status = 0x7f070144;
public static final int bg_present_dialog = 0x7f070148;
/**
 * bg_record_1 and bg_record_2 follow the same one-step rule, at 0x7f07014e and 0x7f07014f. The
 * next name, bg_red_point, takes 0x7f070150 directly after them.
 */
public static final int bg_record_1 = 0x7f07014e;
public static final int bg_record_2 = 0x7f07014f;
public static final int bg_red_point = 0x7f070150;
public static final int bg_shape_age = 0x7f070157;
public static final int bg_shape_character = 0x7f070158;
public static final int bg_shape_price = 0x7f07015c;
public static final int bg_shape_video_green = 0x7f07015e;
public static final int bg_shape_video_red = 0x7f07015f;
public static final int bg_shape_video_yellow = 0x7f070160;
public static final int bg_share = 0x7f070161;
public static final int bg_start_avatar = 0x7f070162;
public static final int bg_sys_msg = 0x7f070166;
public static final int bg_toast = 0x7f070168;
public static final int bg_video_comment = 0x7f07016c;
public static final int bg_video_comment_author = 0x7f07016d;
public static final int bg_video_comment_input = 0x7f07016e;
public static final int bg_video_comment_input_2 = 0x7f07016f;
public static final int bg_video_comment_like_0 = 0x7f070170;
public static final int bg_video_comment_like_1 = 0x7f070171;
public static final int bg_video_comment_voice = 0x7f070172;
public static final int bg_video_music_search = 0x7f070173;
public static final int bg_vip_button = 0x7f070175;
public static final int bg_voice = 0x7f070180;
public static final int bg_voice_comment = 0x7f070181;
public static final int bg_white_10dp = 0x7f070182;
public static final int bg_white_5dp = 0x7f070183;
/**
 * The four checkbox fields and the four radio fields below are each a consecutive block. The
 * checkbox block runs from 0x7f070186 to 0x7f070189, and the radio block from 0x7f07018d to
 * 0x7f070190. btn_clear sits between the two blocks at 0x7f07018a.
 */
public static final int btn_checkbox_checked_mtrl = 0x7f070186;
public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070187;
public static final int btn_checkbox_unchecked_mtrl = 0x7f070188;
public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070189;
public static final int btn_clear = 0x7f07018a;
public static final int btn_radio_off_mtrl = 0x7f07018d;
public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07018e;
public static final int btn_radio_on_mtrl = 0x7f07018f;
public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070190;
public static final int btn_reload = 0x7f070191;
public static final int btn_voice_frame_list = 0x7f070192;
public static final int call_income_bg = 0x7f070193;
public static final int collapse = 0x7f070197;
public static final int com_facebook_auth_dialog_background = 0x7f070198;
public static final int com_facebook_auth_dialog_cancel_background = 0x7f070199;
public static final int com_facebook_auth_dialog_header_background = 0x7f07019a;
public static final int com_facebook_button_background = 0x7f07019b;
public static final int com_facebook_button_icon = 0x7f07019c;
public static final int com_facebook_button_like_background = 0x7f07019d;
public static final int com_facebook_button_like_icon_selected = 0x7f07019e;
public static final int com_facebook_button_send_background = 0x7f07019f;
public static final int com_facebook_button_send_icon_blue = 0x7f0701a0;
public static final int com_facebook_button_send_icon_white = 0x7f0701a1;
public static final int com_facebook_close = 0x7f0701a2;
public static final int com_facebook_favicon_blue = 0x7f0701a3;
public static final int com_facebook_profile_picture_blank_portrait = 0x7f0701a4;
public static final int com_facebook_profile_picture_blank_square = 0x7f0701a5;
public static final int com_facebook_send_button_icon = 0x7f0701a6;
public static final int com_facebook_tooltip_black_background = 0x7f0701a7;
public static final int com_facebook_tooltip_black_bottomnub = 0x7f0701a8;
public static final int com_facebook_tooltip_black_topnub = 0x7f0701a9;
public static final int com_facebook_tooltip_black_xout = 0x7f0701aa;
public static final int com_facebook_tooltip_blue_background = 0x7f0701ab;
public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0701ac;
public static final int com_facebook_tooltip_blue_topnub = 0x7f0701ad;
public static final int com_facebook_tooltip_blue_xout = 0x7f0701ae;
/**
 * The common_ fields run from 0x7f0701b1 to 0x7f0701e9 with no gaps. There are 57 values in that
 * range, and the 57 fields from here through common_white_bg_bottom_8dp fill each one in
 * declaration order.
 */
public static final int common_arrow_icon_black = 0x7f0701b1;
public static final int common_back_icon_with_shadow_bg = 0x7f0701b2;
public static final int common_big_portrait_place_holder = 0x7f0701b3;
public static final int common_black_back_icon = 0x7f0701b4;
public static final int common_black_close_icon = 0x7f0701b5;
public static final int common_black_more_icon = 0x7f0701b6;
public static final int common_bottom_dialog_corner_bg = 0x7f0701b7;
public static final int common_bottom_dialog_corner_bg_black = 0x7f0701b8;
public static final int common_btn_cancel_bg = 0x7f0701b9;
public static final int common_call_accept_icon = 0x7f0701ba;
public static final int common_call_reject_icon = 0x7f0701bb;
public static final int common_close_icon_with_shadow_bg = 0x7f0701bc;
public static final int common_coins_logo = 0x7f0701bd;
public static final int common_corner_shadow_line = 0x7f0701be;
public static final int common_corner_shadow_line_black = 0x7f0701bf;
public static final int common_crown_large = 0x7f0701c0;
public static final int common_crown_small = 0x7f0701c1;
public static final int common_crown_small_gray = 0x7f0701c2;
public static final int common_down_arrow_icon_black = 0x7f0701c3;
public static final int common_error_tips_icon = 0x7f0701c4;
public static final int common_full_open_on_phone = 0x7f0701c5;
public static final int common_global_bg_8dp = 0x7f0701c6;
/**
 * The signin button fields form two parallel sets, _icon_ and _text_, each with the same seven
 * suffix variants in the same order. Each set takes seven consecutive values: 0x7f0701c7 to
 * 0x7f0701cb, then 0x7f0701cc to 0x7f0701cf for the icon set, and 0x7f0701d0 to 0x7f0701d8 for the
 * text set.
 */
public static final int common_google_signin_btn_icon_dark = 0x7f0701c7;
public static final int common_google_signin_btn_icon_dark_focused = 0x7f0701c8;
public static final int common_google_signin_btn_icon_dark_normal = 0x7f0701c9;
public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0701ca;
public static final int common_google_signin_btn_icon_disabled = 0x7f0701cb;
public static final int common_google_signin_btn_icon_light = 0x7f0701cc;
public static final int common_google_signin_btn_icon_light_focused = 0x7f0701cd;
public static final int common_google_signin_btn_icon_light_normal = 0x7f0701ce;
public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0701cf;
public static final int common_google_signin_btn_text_dark = 0x7f0701d0;
public static final int common_google_signin_btn_text_dark_focused = 0x7f0701d1;
public static final int common_google_signin_btn_text_dark_normal = 0x7f0701d2;
public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0701d3;
public static final int common_google_signin_btn_text_disabled = 0x7f0701d4;
public static final int common_google_signin_btn_text_light = 0x7f0701d5;
public static final int common_google_signin_btn_text_light_focused = 0x7f0701d6;
public static final int common_google_signin_btn_text_light_normal = 0x7f0701d7;
public static final int common_google_signin_btn_text_light_normal_background = 0x7f0701d8;
public static final int common_orange_bg_10dp = 0x7f0701d9;
public static final int common_pay_btn_bg = 0x7f0701da;
public static final int common_pay_dialog_bg = 0x7f0701db;
public static final int common_purple_add_icon = 0x7f0701dc;
public static final int common_purple_back_icon = 0x7f0701dd;
public static final int common_purple_bg_10dp = 0x7f0701de;
public static final int common_purple_bg_15dp = 0x7f0701df;
public static final int common_recharge_dialog_bg = 0x7f0701e0;
public static final int common_report_icon = 0x7f0701e1;
public static final int common_round_close_icon = 0x7f0701e2;
public static final int common_shape_point_normal = 0x7f0701e3;
public static final int common_shape_point_selected = 0x7f0701e4;
public static final int common_version_update_banner = 0x7f0701e5;
public static final int common_video_icon = 0x7f0701e6;
public static final int common_voice_display_icon = 0x7f0701e7;
public static final int common_white_back_icon = 0x7f0701e8;
public static final int common_white_bg_bottom_8dp = 0x7f0701e9;
/**
 * The six design_ fields are consecutive, 0x7f0701f8 through 0x7f0701fd. The next two fields
 * continue the run at 0x7f0701fe and 0x7f0701ff.
 */
public static final int design_bottom_navigation_item_background = 0x7f0701f8;
public static final int design_fab_background = 0x7f0701f9;
public static final int design_ic_visibility = 0x7f0701fa;
public static final int design_ic_visibility_off = 0x7f0701fb;
public static final int design_password_eye = 0x7f0701fc;
public static final int design_snackbar_background = 0x7f0701fd;
public static final int edit_img_circle_bg = 0x7f0701fe;
public static final int edit_mess_bg = 0x7f0701ff;
public static final int face_selector = 0x7f070201;
public static final int foreground_service_notification_bg = 0x7f070214;
public static final int foreground_service_notification_right_icon = 0x7f070215;
public static final int gantanhao = 0x7f07021c;
public static final int googleg_disabled_color_18 = 0x7f07021d;
public static final int googleg_standard_color_18 = 0x7f07021e;
/**
 * The ic_ fields keep the rising order but with several gaps. ic_attention is 0x7f07022b and
 * ic_bad_video_quality is 0x7f07022c. ic_clock_black_24dp then skips to 0x7f07022e, and
 * ic_feed_empty jumps to 0x7f070236.
 */
public static final int ic_attention = 0x7f07022b;
public static final int ic_bad_video_quality = 0x7f07022c;
public static final int ic_clock_black_24dp = 0x7f07022e;
/**
 * The seven ic_feed_ fields fill 0x7f070236 through 0x7f07023c without a gap, one value per field
 * in declaration order.
 */
public static final int ic_feed_empty = 0x7f070236;
public static final int ic_feed_like = 0x7f070237;
public static final int ic_feed_msg = 0x7f070238;
public static final int ic_feed_pause = 0x7f070239;
public static final int ic_feed_share = 0x7f07023a;
public static final int ic_feed_video_call = 0x7f07023b;
public static final int ic_feed_zan_like = 0x7f07023c;
public static final int ic_keyboard_black_24dp = 0x7f070248;
public static final int ic_mr_msg = 0x7f07024d;
public static final int ic_mtrl_checked_circle = 0x7f07024f;
public static final int ic_mtrl_chip_checked_black = 0x7f070250;
public static final int ic_mtrl_chip_checked_circle = 0x7f070251;
public static final int ic_mtrl_chip_close_circle = 0x7f070252;
public static final int ic_repeate_range = 0x7f070259;
public static final int ic_video_price = 0x7f07025c;
public static final int icon_back_ranking = 0x7f07025e;
public static final int icon_bg_update = 0x7f07025f;
public static final int icon_call_green = 0x7f070261;
public static final int icon_call_white = 0x7f070262;
public static final int icon_camera = 0x7f070263;
/**
 * The six icon_chat_words_ and icon_chat_no_words fields, together with icon_chat_gift_coin, run
 * from 0x7f070265 to 0x7f07026b. That is seven consecutive values for seven fields.
 */
public static final int icon_chat_gift_coin = 0x7f070265;
public static final int icon_chat_no_words = 0x7f070266;
public static final int icon_chat_words_add = 0x7f070267;
public static final int icon_chat_words_enabled = 0x7f070268;
public static final int icon_chat_words_manage = 0x7f070269;
public static final int icon_chat_words_normal = 0x7f07026a;
public static final int icon_chat_words_selected = 0x7f07026b;
public static final int icon_circle_close = 0x7f07026e;
public static final int icon_circle_success = 0x7f07026f;
public static final int icon_close = 0x7f070270;
public static final int icon_close_permission = 0x7f070273;
public static final int icon_coin_large = 0x7f070276;
public static final int icon_common_words_delete = 0x7f07027a;
public static final int icon_common_words_edit = 0x7f07027b;
public static final int icon_common_words_sort = 0x7f07027c;
public static final int icon_common_words_sort_item = 0x7f07027d;
public static final int icon_deep_chat_tip = 0x7f070281;
public static final int icon_deep_chat_tip_send = 0x7f070282;
public static final int icon_dynamic_comment = 0x7f070286;
/**
 * This field and the other blank finals declared without an initializer are not constant
 * expressions, so they cannot be used as switch case labels or as annotation element values. Each
 * read goes through the field at run time instead of being copied into the caller. Its value,
 * 0x7f070287, is assigned in the static initializer and fits the rising order between
 * icon_dynamic_comment at 0x7f070286 and icon_dynamic_more at 0x7f07028a.
 */
public static final int icon_dynamic_hi;
/**
 * Blank final assigned 0x7f070288 in the static initializer, one above icon_dynamic_hi. The Java
 * compiler rejects the class unless the static initializer assigns this field exactly once.
 */
public static final int icon_dynamic_hied;
/**
 * Blank final assigned 0x7f070289 in the static initializer. It completes the run 0x7f070286 to
 * 0x7f07028a together with the two fields above and icon_dynamic_more below.
 */
public static final int icon_dynamic_like;
public static final int icon_dynamic_more = 0x7f07028a;
/**
 * Blank final assigned 0x7f07028b in the static initializer. That value sits between
 * icon_dynamic_more at 0x7f07028a and icon_dynamic_play at 0x7f07028c, matching the declaration
 * order.
 */
public static final int icon_dynamic_noise;
public static final int icon_dynamic_play = 0x7f07028c;
/**
 * Blank final assigned 0x7f07028d in the static initializer, one above icon_dynamic_play.
 */
public static final int icon_dynamic_quiet;
/**
 * Blank final assigned 0x7f07028f in the static initializer. No field in this class holds
 * 0x7f07028e, and the next declared field, icon_face_mask, jumps to 0x7f070292.
 */
public static final int icon_dynamic_unlike;
public static final int icon_face_mask = 0x7f070292;
public static final int icon_flip_camera = 0x7f070295;
public static final int icon_free_answer_call = 0x7f070296;
public static final int icon_free_call_change = 0x7f070297;
public static final int icon_free_card = 0x7f070298;
public static final int icon_free_qipao = 0x7f070299;
public static final int icon_free_shouqi = 0x7f07029a;
/**
 * The gender fields take the consecutive values 0x7f07029b and 0x7f07029c. They close the run that
 * starts at icon_free_answer_call, 0x7f070296.
 */
public static final int icon_gender_boy = 0x7f07029b;
public static final int icon_gender_girl = 0x7f07029c;
public static final int icon_give_vip = 0x7f0702a0;
public static final int icon_gold = 0x7f0702a1;
public static final int icon_heart = 0x7f0702a3;
public static final int icon_location = 0x7f0702a9;
public static final int icon_location_gray = 0x7f0702aa;
public static final int icon_lock = 0x7f0702ab;
public static final int icon_login_app = 0x7f0702ac;
/**
 * icon_login_banner1 and icon_login_banner3 hold adjacent values, 0x7f0702ad and 0x7f0702ae, even
 * though their numeric suffixes differ by two. Do not derive one banner id from another by
 * arithmetic on the suffix.
 */
public static final int icon_login_banner1 = 0x7f0702ad;
public static final int icon_login_banner3 = 0x7f0702ae;
public static final int icon_match_beauty = 0x7f0702b1;
public static final int icon_match_gift = 0x7f0702b6;
public static final int icon_match_like_animate = 0x7f0702b8;
public static final int icon_match_type_failure = 0x7f0702bc;
public static final int icon_media_flag = 0x7f0702bf;
public static final int icon_newcomer_pack = 0x7f0702cb;
public static final int icon_novice_bottom = 0x7f0702cc;
public static final int icon_novice_clock = 0x7f0702cd;
public static final int icon_online_ranking = 0x7f0702ce;
public static final int icon_pay_guide = 0x7f0702cf;
public static final int icon_point = 0x7f0702d2;
public static final int icon_ranking_move_top = 0x7f0702d9;
public static final int icon_recharge_guide = 0x7f0702dc;
/**
 * icon_recharge_guide_bg, _bg1 and _bg2 take 0x7f0702dd, 0x7f0702de and 0x7f0702df. They follow
 * icon_recharge_guide at 0x7f0702dc in one unbroken run of four values.
 */
public static final int icon_recharge_guide_bg = 0x7f0702dd;
public static final int icon_recharge_guide_bg1 = 0x7f0702de;
public static final int icon_recharge_guide_bg2 = 0x7f0702df;
public static final int icon_share_facebook = 0x7f0702e5;
public static final int icon_star = 0x7f0702e6;
public static final int icon_story_ld = 0x7f0702ee;
public static final int icon_system_message = 0x7f0702f2;
public static final int icon_video_more = 0x7f0702f4;
public static final int icon_video_music_edit_left = 0x7f0702f5;
public static final int icon_video_music_edit_right = 0x7f0702f6;
public static final int icon_video_play = 0x7f0702f7;
public static final int icon_vip_charge_success = 0x7f0702fa;
public static final int icon_vip_dialog_close = 0x7f0702fd;
/**
 * A gap of 21 values precedes this field: icon_vip_dialog_close is 0x7f0702fd and icon_xhgz is
 * 0x7f070312. After it, the im_ fields continue from 0x7f070313 through 0x7f07031a without a
 * break.
 */
public static final int icon_xhgz = 0x7f070312;
public static final int im_camera_icon = 0x7f070313;
public static final int im_phone_icon = 0x7f070314;
public static final int im_picture_icon = 0x7f070315;
public static final int im_present_icon = 0x7f070316;
public static final int im_press_icon = 0x7f070317;
public static final int im_send_icon = 0x7f070318;
public static final int im_video_icon = 0x7f070319;
public static final int im_voice_icon = 0x7f07031a;
public static final int image_chat_free_time = 0x7f07031c;
public static final int image_place_holder_big = 0x7f070325;
/**
 * Blank final assigned 0x7f070326 in the static initializer, between image_place_holder_big at
 * 0x7f070325 and image_placeholder at 0x7f070327. Because it is not a constant expression, the
 * first read of this field from another class triggers initialization of this class. That
 * initialization runs the static initializer, so the reader sees 0x7f070326 and not the default
 * zero.
 */
public static final int image_place_holder_middle;
public static final int image_placeholder = 0x7f070327;
public static final int iv_consume_coins = 0x7f07032d;
public static final int login_btn = 0x7f070336;
public static final int main_home_progress_text_bg = 0x7f070343;
public static final int main_sign_in_icon = 0x7f070358;
public static final int match_v2_no_data_banner = 0x7f070371;
public static final int match_v2_show_love_logo = 0x7f070372;
public static final int match_v2_success_middle_love_icon = 0x7f070374;
public static final int match_v3_gift_spread_light = 0x7f070387;
/**
 * The material_ fields are consecutive, 0x7f07038d through 0x7f070396. more_icon and the mtrl_
 * fields then continue the run without a gap up to mtrl_tabs_default_indicator at 0x7f0703a0.
 */
public static final int material_cursor_drawable = 0x7f07038d;
public static final int material_ic_calendar_black_24dp = 0x7f07038e;
public static final int material_ic_clear_black_24dp = 0x7f07038f;
public static final int material_ic_edit_black_24dp = 0x7f070390;
public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070391;
public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070392;
public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070393;
public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070394;
public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070395;
public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070396;
public static final int more_icon = 0x7f070397;
public static final int mtrl_dialog_background = 0x7f070398;
public static final int mtrl_dropdown_arrow = 0x7f070399;
public static final int mtrl_ic_arrow_drop_down = 0x7f07039a;
public static final int mtrl_ic_arrow_drop_up = 0x7f07039b;
public static final int mtrl_ic_cancel = 0x7f07039c;
public static final int mtrl_ic_error = 0x7f07039d;
public static final int mtrl_popupmenu_background = 0x7f07039e;
public static final int mtrl_popupmenu_background_dark = 0x7f07039f;
public static final int mtrl_tabs_default_indicator = 0x7f0703a0;
public static final int multi_check_box_selected_logo = 0x7f0703a1;
public static final int multi_check_box_unselected_logo_black = 0x7f0703a2;
/**
 * The fifteen fields from navigation_empty_icon through notify_panel_notification_icon_bg occupy
 * fifteen consecutive values, 0x7f0703ab to 0x7f0703b9.
 */
public static final int navigation_empty_icon = 0x7f0703ab;
public static final int notification_action_background = 0x7f0703ac;
public static final int notification_bg = 0x7f0703ad;
public static final int notification_bg_low = 0x7f0703ae;
public static final int notification_bg_low_normal = 0x7f0703af;
public static final int notification_bg_low_pressed = 0x7f0703b0;
public static final int notification_bg_normal = 0x7f0703b1;
public static final int notification_bg_normal_pressed = 0x7f0703b2;
public static final int notification_icon_background = 0x7f0703b3;
public static final int notification_logo = 0x7f0703b4;
public static final int notification_service_logo = 0x7f0703b5;
public static final int notification_template_icon_bg = 0x7f0703b6;
public static final int notification_template_icon_low_bg = 0x7f0703b7;
public static final int notification_tile_bg = 0x7f0703b8;
public static final int notify_panel_notification_icon_bg = 0x7f0703b9;
public static final int pressed_talk_bg = 0x7f0703c0;
/**
 * The three private_album_fire_logo fields hold 0x7f0703c1, 0x7f0703c2 and 0x7f0703c3. The plain
 * name comes first, then _selected, then _unselected.
 */
public static final int private_album_fire_logo = 0x7f0703c1;
public static final int private_album_fire_logo_selected = 0x7f0703c2;
public static final int private_album_fire_logo_unselected = 0x7f0703c3;
public static final int rounded_layout = 0x7f0703c9;
public static final int selector_add_common_words_commit = 0x7f0703cb;
public static final int selector_button_save = 0x7f0703cc;
public static final int selector_chat_translate = 0x7f0703cd;
public static final int selector_chat_words = 0x7f0703ce;
public static final int selector_chat_words_bg = 0x7f0703cf;
public static final int send_view_normal_bg = 0x7f0703d0;
public static final int send_view_selected_bg = 0x7f0703d1;
public static final int send_view_selector = 0x7f0703d2;
/**
 * The four shadow_ fields run 0x7f0703d3 through 0x7f0703d6 in the order bottom, left, right, top,
 * which is their name order rather than any spatial order.
 */
public static final int shadow_bottom = 0x7f0703d3;
public static final int shadow_left = 0x7f0703d4;
public static final int shadow_right = 0x7f0703d5;
public static final int shadow_top = 0x7f0703d6;
public static final int shape_bg_light_green = 0x7f0703d8;
public static final int shape_corner8_white = 0x7f0703d9;
public static final int shape_gray_d2 = 0x7f0703df;
public static final int shape_green_c5 = 0x7f0703e0;
public static final int shape_green_free_chat = 0x7f0703e1;
public static final int shape_green_free_chat_30 = 0x7f0703e2;
public static final int shape_stroke_white_one_point_five = 0x7f0703e4;
public static final int single_check_box_selected_logo_black = 0x7f0703eb;
public static final int single_check_box_unselected_logo_black = 0x7f0703ec;
public static final int test_custom_background = 0x7f0703ee;
public static final int tip_cancel_layout_bg = 0x7f0703f0;
public static final int tooltip_frame_dark = 0x7f0703f1;
public static final int tooltip_frame_light = 0x7f0703f2;
/**
 * The twelve ucrop_ fields take twelve consecutive values, 0x7f0703f3 through 0x7f0703fe, in
 * declaration order.
 */
public static final int ucrop_ic_angle = 0x7f0703f3;
public static final int ucrop_ic_crop = 0x7f0703f4;
public static final int ucrop_ic_cross = 0x7f0703f5;
public static final int ucrop_ic_done = 0x7f0703f6;
public static final int ucrop_ic_next = 0x7f0703f7;
public static final int ucrop_ic_reset = 0x7f0703f8;
public static final int ucrop_ic_rotate = 0x7f0703f9;
public static final int ucrop_ic_scale = 0x7f0703fa;
public static final int ucrop_shadow_upside = 0x7f0703fb;
public static final int ucrop_vector_ic_crop = 0x7f0703fc;
public static final int ucrop_vector_loader = 0x7f0703fd;
public static final int ucrop_vector_loader_animated = 0x7f0703fe;
/**
 * The three user_state_ fields are consecutive, 0x7f07040e to 0x7f070410. They follow a gap of 15
 * values after ucrop_vector_loader_animated at 0x7f0703fe.
 */
public static final int user_state_offline_bg = 0x7f07040e;
public static final int user_state_online_bg = 0x7f07040f;
public static final int user_state_taliking_bg = 0x7f070410;
public static final int voice_circle_bg = 0x7f070415;
public static final int voice_play_frame_list = 0x7f070416;
public static final int voice_seekbar = 0x7f070417;
public static final int voice_selector = 0x7f070418;
/**
 * This field's value, 0x7f070419, is the largest in the class. It is also the last inline constant
 * before the static initializer.
 */
public static final int white_back_icon = 0x7f070419;

static {
    // The static initializer gives each of the seven blank final fields its only value. It runs
    // once, when the class is first initialized, for example on the first read of any of these
    // seven fields. Until then, nothing here runs. Reading only the inline constants never
    // triggers it, because their values are already compiled into the caller. Removing an
    // assignment, or assigning the same field twice, makes the class fail to compile.
    icon_dynamic_hi = 0x7f070287;
    icon_dynamic_hied = 0x7f070288;
    icon_dynamic_like = 0x7f070289;
    // 0x7f07028b places icon_dynamic_noise between icon_dynamic_more and icon_dynamic_play, in
    // step with where it is declared. The assignment order inside this block does not affect the
    // values, since each statement stores a literal.
    icon_dynamic_noise = 0x7f07028b;
    icon_dynamic_quiet = 0x7f07028d;
    icon_dynamic_unlike = 0x7f07028f;
    // image_place_holder_middle is the only blank final outside the icon_dynamic_ group. Its
    // value, 0x7f070326, keeps the increasing order that the inline constants around it follow.
    image_place_holder_middle = 0x7f070326;
}
}
