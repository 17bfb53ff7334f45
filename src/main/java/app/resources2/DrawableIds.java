/*
 * Holds int drawable resource IDs as named static constants, one per drawable, so other code can
 * refer to a drawable by name instead of by number. The class has no methods and no instance
 * state. Most fields get a literal value where they are declared. Three fields are declared
 * without a value and are assigned in the static block at the end, which changes how they are
 * compiled and when their values become available. In the listing the values increase strictly
 * from the first field to the last, so no two names share a value.
 */
package app.resources2;

// Drawable resource IDs.

public final class DrawableIds {
    /**
     * Each field given a literal here is a compile-time constant, so javac copies the number into
     * every class that reads it. If a value here changes, every class that uses the field must be
     * recompiled, or it keeps the old number. These numbers must match the resource table the app
     * is packaged with. If they drift apart, Android resolves the ID to another drawable, or
     * lookups fail with Resources.NotFoundException.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The numbered suffixes mark separate drawables with their own IDs, not steps that can be
     * computed from one another. The two values here are adjacent (2131165195 and 2131165196), but
     * nothing in this class promises that, so code should use each field by name rather than
     * adding an offset to a neighbour.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * These two fields have adjacent values (2131165203 and 2131165204) even though their numeric
     * suffixes differ by eleven. The suffixes do not predict the gap between IDs.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * This is the last field in the first run of consecutive values, which runs from 2131165190 up
     * to 2131165275, one field per value. The next field jumps to 2131165277, so 2131165276 has no
     * name in this class. Gaps like this show that the listing does not cover every value in its
     * range.
     */
    public static final int abc_vector_test = 2131165275;
    /**
     * The block that starts here mostly takes consecutive values from 2131165277 to 2131165329,
     * one per field. It keeps the alphabetical-by-name, ascending-by-value order that the whole
     * class follows.
     */
    public static final int aihelp_amin_pgbar = 2131165277;
    public static final int aihelp_backrow_auto_mirrored = 2131165278;
    public static final int aihelp_bg_progress_loading = 2131165279;
    public static final int aihelp_bg_progress_loading_net = 2131165280;
    public static final int aihelp_bg_send_bubble = 2131165281;
    public static final int aihelp_bot_guide_elva = 2131165282;
    public static final int aihelp_btn_black_shape = 2131165283;
    public static final int aihelp_btn_blue_shape = 2131165284;
    public static final int aihelp_btn_red_shape = 2131165285;
    public static final int aihelp_btn_white_shape = 2131165286;
    public static final int aihelp_button_border = 2131165287;
    public static final int aihelp_cai_has_clicked = 2131165288;
    public static final int aihelp_chat_bot_addpic = 2131165289;
    public static final int aihelp_chat_bot_head_faqlist = 2131165290;
    public static final int aihelp_chat_bot_msg_bg_left = 2131165291;
    public static final int aihelp_chat_bot_msg_bg_left_ar = 2131165292;
    public static final int aihelp_chat_bot_msg_bg_right = 2131165293;
    public static final int aihelp_chat_bot_msg_bg_right_ar = 2131165294;
    public static final int aihelp_chat_bot_send = 2131165295;
    public static final int aihelp_clear = 2131165296;
    public static final int aihelp_close = 2131165297;
    public static final int aihelp_default_guide_elva = 2131165298;
    public static final int aihelp_default_player_elva = 2131165299;
    public static final int aihelp_ding_has_clicked = 2131165300;
    public static final int aihelp_ecs_backarrow = 2131165301;
    public static final int aihelp_ecs_text_bg_1 = 2131165302;
    public static final int aihelp_eval_video_play_btn = 2131165303;
    public static final int aihelp_evaluate_submit = 2131165304;
    public static final int aihelp_gantanhao = 2131165305;
    public static final int aihelp_loading = 2131165306;
    /**
     * These twelve numbered loading drawables hold consecutive values: 2131165318 - 2131165307 + 1
     * = 12, so _01 through _12 use every value in between. A loop that steps from
     * aihelp_loading_01 by adding 1 would reach _12 only while that run stays unbroken. Listing
     * the fields by name does not depend on it.
     */
    public static final int aihelp_loading_01 = 2131165307;
    public static final int aihelp_loading_02 = 2131165308;
    public static final int aihelp_loading_03 = 2131165309;
    public static final int aihelp_loading_04 = 2131165310;
    public static final int aihelp_loading_05 = 2131165311;
    public static final int aihelp_loading_06 = 2131165312;
    public static final int aihelp_loading_07 = 2131165313;
    public static final int aihelp_loading_08 = 2131165314;
    public static final int aihelp_loading_09 = 2131165315;
    public static final int aihelp_loading_10 = 2131165316;
    public static final int aihelp_loading_11 = 2131165317;
    public static final int aihelp_loading_12 = 2131165318;
    public static final int aihelp_loading_err = 2131165319;
    public static final int aihelp_loading_net = 2131165320;
    public static final int aihelp_net_progress_loading = 2131165321;
    public static final int aihelp_ok_button = 2131165322;
    public static final int aihelp_op_list_ltem_bg = 2131165323;
    public static final int aihelp_progress_loading = 2131165324;
    public static final int aihelp_progress_loading_shape = 2131165325;
    public static final int aihelp_reddot_alert = 2131165326;
    public static final int aihelp_search = 2131165327;
    public static final int aihelp_shadow_line = 2131165328;
    public static final int aihelp_zfcg = 2131165329;
    public static final int anim_loading = 2131165330;
    public static final int appointment_coin_logo = 2131165331;
    /**
     * This pair is adjacent (2131165334 and 2131165335), and the value just before this pair,
     * 2131165333, has no field. That gap follows appointment_coin_logo at 2131165331.
     */
    public static final int avd_hide_password = 2131165334;
    public static final int avd_show_password = 2131165335;
    /**
     * The gap before this field is large. avd_show_password is 2131165335 and this field is
     * 2131165397, 62 apart, so the 61 values between them have no constant here. From this point
     * the bg_ names are spread out rather than consecutive.
     */
    public static final int bg_bad_video_quality_wait = 2131165397;
    public static final int bg_become_vip = 2131165398;
    public static final int bg_btn_common_small = 2131165401;
    public static final int bg_btn_follow = 2131165405;
    public static final int bg_chat_btn_face = 2131165416;
    public static final int bg_chat_face_item = 2131165421;
    public static final int bg_chat_gift_tip = 2131165426;
    public static final int bg_check_box_item_icon = 2131165433;
    /**
     * In this listing the two coin backgrounds happen to be adjacent, since 2131165436 + 1 =
     * 2131165437. No third index follows, and the class does not promise that index arithmetic on
     * these IDs stays valid.
     */
    public static final int bg_coin_item_0 = 2131165436;
    public static final int bg_coin_item_1 = 2131165437;
    public static final int bg_deep_chat_tip_top = 2131165440;
    public static final int bg_dialog = 2131165443;
    public static final int bg_dialog_2 = 2131165444;
    public static final int bg_dialog_agree = 2131165445;
    public static final int bg_dialog_common = 2131165447;
    public static final int bg_dialog_disagree = 2131165448;
    public static final int bg_dialog_input = 2131165450;
    public static final int bg_dialog_pay_code = 2131165451;
    /**
     * From here to the end of the bg_ names the values jump by uneven amounts. For example,
     * bg_girl_age at 2131165455 is followed by bg_horizontal_progressbar at 2131165463. The
     * spacing carries no meaning in this code; only the relative order is kept.
     */
    public static final int bg_girl_age = 2131165455;
    public static final int bg_horizontal_progressbar = 2131165463;
    public static final int bg_indicator_charm = 2131165464;
    public static final int bg_indicator_rich = 2131165465;
    public static final int bg_live_chat_indicator = 2131165474;
    public static final int bg_loading_dialog = 2131165477;
    public static final int bg_match_invite = 2131165492;
    public static final int bg_match_invite_btn = 2131165493;
    public static final int bg_match_invite_counttime = 2131165494;
    public static final int bg_match_report = 2131165496;
    public static final int bg_match_report_btn = 2131165497;
    public static final int bg_multi_check_box_item_icon = 2131165503;
    public static final int bg_novice_price_discount = 2131165505;
    public static final int bg_novice_vip_discount = 2131165507;
    public static final int bg_online_status = 2131165508;
    public static final int bg_red_point = 2131165520;
    public static final int bg_shape_video_green = 2131165534;
    public static final int bg_shape_video_red = 2131165535;
    public static final int bg_shape_video_yellow = 2131165536;
    public static final int bg_share = 2131165537;
    public static final int bg_start_avatar = 2131165538;
    public static final int bg_toast = 2131165544;
    public static final int bg_vip_button = 2131165557;
    public static final int bg_white_10dp = 2131165570;
    public static final int bg_white_5dp = 2131165571;
    /**
     * The checked, unchecked, on and off drawables each come with a transition drawable, and each
     * one has its own ID. The four checkbox values run from 2131165574 to 2131165577, and the four
     * radio values from 2131165581 to 2131165584.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165574;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165575;
    public static final int btn_checkbox_unchecked_mtrl = 2131165576;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165577;
    public static final int btn_clear = 2131165578;
    public static final int btn_radio_off_mtrl = 2131165581;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165582;
    public static final int btn_radio_on_mtrl = 2131165583;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165584;
    public static final int btn_reload = 2131165585;
    public static final int call_income_bg = 2131165587;
    public static final int collapse = 2131165591;
    /**
     * This block of twenty-three fields takes the consecutive values 2131165592 to 2131165614
     * (2131165614 - 2131165592 + 1 = 23), one per name, in alphabetical order.
     */
    public static final int com_facebook_auth_dialog_background = 2131165592;
    public static final int com_facebook_auth_dialog_cancel_background = 2131165593;
    public static final int com_facebook_auth_dialog_header_background = 2131165594;
    public static final int com_facebook_button_background = 2131165595;
    public static final int com_facebook_button_icon = 2131165596;
    public static final int com_facebook_button_like_background = 2131165597;
    public static final int com_facebook_button_like_icon_selected = 2131165598;
    public static final int com_facebook_button_send_background = 2131165599;
    public static final int com_facebook_button_send_icon_blue = 2131165600;
    public static final int com_facebook_button_send_icon_white = 2131165601;
    public static final int com_facebook_close = 2131165602;
    public static final int com_facebook_favicon_blue = 2131165603;
    public static final int com_facebook_profile_picture_blank_portrait = 2131165604;
    public static final int com_facebook_profile_picture_blank_square = 2131165605;
    public static final int com_facebook_send_button_icon = 2131165606;
    public static final int com_facebook_tooltip_black_background = 2131165607;
    public static final int com_facebook_tooltip_black_bottomnub = 2131165608;
    public static final int com_facebook_tooltip_black_topnub = 2131165609;
    public static final int com_facebook_tooltip_black_xout = 2131165610;
    public static final int com_facebook_tooltip_blue_background = 2131165611;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131165612;
    public static final int com_facebook_tooltip_blue_topnub = 2131165613;
    public static final int com_facebook_tooltip_blue_xout = 2131165614;
    public static final int common_arrow_icon_black = 2131165617;
    public static final int common_back_icon_with_shadow_bg = 2131165618;
    public static final int common_big_portrait_place_holder = 2131165619;
    public static final int common_black_back_icon = 2131165620;
    public static final int common_black_close_icon = 2131165621;
    public static final int common_black_more_icon = 2131165622;
    public static final int common_bottom_dialog_corner_bg = 2131165623;
    public static final int common_bottom_dialog_corner_bg_black = 2131165624;
    public static final int common_btn_cancel_bg = 2131165625;
    public static final int common_call_accept_icon = 2131165626;
    public static final int common_call_reject_icon = 2131165627;
    public static final int common_close_icon_with_shadow_bg = 2131165628;
    public static final int common_coins_logo = 2131165629;
    public static final int common_corner_shadow_line = 2131165630;
    public static final int common_corner_shadow_line_black = 2131165631;
    public static final int common_crown_large = 2131165632;
    public static final int common_crown_small = 2131165633;
    public static final int common_crown_small_gray = 2131165634;
    public static final int common_down_arrow_icon_black = 2131165635;
    public static final int common_error_tips_icon = 2131165636;
    public static final int common_full_open_on_phone = 2131165637;
    public static final int common_global_bg_8dp = 2131165638;
    /**
     * The sign-in button drawables come in dark and light variants, each split into focused,
     * normal, normal_background and disabled. There is one disabled entry for the icon set and one
     * for the text set, which gives eighteen fields on consecutive values from 2131165639 to
     * 2131165656.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165639;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165640;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165641;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165642;
    public static final int common_google_signin_btn_icon_disabled = 2131165643;
    public static final int common_google_signin_btn_icon_light = 2131165644;
    public static final int common_google_signin_btn_icon_light_focused = 2131165645;
    public static final int common_google_signin_btn_icon_light_normal = 2131165646;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165647;
    public static final int common_google_signin_btn_text_dark = 2131165648;
    public static final int common_google_signin_btn_text_dark_focused = 2131165649;
    public static final int common_google_signin_btn_text_dark_normal = 2131165650;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165651;
    public static final int common_google_signin_btn_text_disabled = 2131165652;
    public static final int common_google_signin_btn_text_light = 2131165653;
    public static final int common_google_signin_btn_text_light_focused = 2131165654;
    public static final int common_google_signin_btn_text_light_normal = 2131165655;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165656;
    /**
     * The size-like suffixes in these names, such as 10dp and 15dp, are part of the names only. No
     * field in this class stores a dimension.
     */
    public static final int common_orange_bg_10dp = 2131165657;
    public static final int common_pay_btn_bg = 2131165658;
    public static final int common_pay_dialog_bg = 2131165659;
    public static final int common_purple_add_icon = 2131165660;
    public static final int common_purple_back_icon = 2131165661;
    public static final int common_purple_bg_10dp = 2131165662;
    public static final int common_purple_bg_15dp = 2131165663;
    public static final int common_recharge_dialog_bg = 2131165664;
    public static final int common_report_icon = 2131165665;
    public static final int common_round_close_icon = 2131165666;
    public static final int common_shape_point_normal = 2131165667;
    public static final int common_shape_point_selected = 2131165668;
    public static final int common_version_update_banner = 2131165669;
    public static final int common_video_icon = 2131165670;
    public static final int common_voice_display_icon = 2131165671;
    public static final int common_white_back_icon = 2131165672;
    public static final int common_white_bg_bottom_8dp = 2131165673;
    /**
     * The ascending order continues across this prefix change. common_white_bg_bottom_8dp ends at
     * 2131165673 and this field starts at 2131165688, leaving fourteen values without names.
     */
    public static final int design_bottom_navigation_item_background = 2131165688;
    public static final int design_fab_background = 2131165689;
    public static final int design_ic_visibility = 2131165690;
    public static final int design_ic_visibility_off = 2131165691;
    public static final int design_password_eye = 2131165692;
    public static final int design_snackbar_background = 2131165693;
    public static final int edit_img_circle_bg = 2131165694;
    public static final int gantanhao = 2131165724;
    public static final int googleg_disabled_color_18 = 2131165725;
    public static final int googleg_standard_color_18 = 2131165726;
    public static final int ic_arrow_drop_down_white_24dp = 2131165738;
    public static final int ic_bad_video_quality = 2131165740;
    /**
     * This field has no initializer, so it is a blank final that the static block must assign
     * exactly once. Because of that it is not a compile-time constant. Its value is read from this
     * class at run time instead of being copied into callers, and it cannot be used as a switch
     * case label or an annotation value. Its assigned value, 2131165741, fits between 2131165740
     * above and 2131165742 below, so the ascending order still holds.
     */
    public static final int ic_check_white_18dp;
    public static final int ic_clock_black_24dp = 2131165742;
    public static final int ic_empty_dracula = 2131165748;
    public static final int ic_empty_zhihu = 2131165749;
    public static final int ic_gif = 2131165759;
    public static final int ic_keyboard_black_24dp = 2131165768;
    public static final int ic_mr_msg = 2131165773;
    public static final int ic_mtrl_checked_circle = 2131165775;
    public static final int ic_mtrl_chip_checked_black = 2131165776;
    public static final int ic_mtrl_chip_checked_circle = 2131165777;
    public static final int ic_mtrl_chip_close_circle = 2131165778;
    public static final int ic_photo_camera_white_24dp = 2131165780;
    public static final int ic_play_circle_outline_white_48dp = 2131165781;
    /**
     * Like ic_check_white_18dp, these two are blank finals set in the static block, with the same
     * run-time reading and the same switch-label limit. Their values there, 2131165782 and
     * 2131165783, fall between 2131165781 above and 2131165790 below, so the ordering still holds.
     */
    public static final int ic_preview_radio_off;
    public static final int ic_preview_radio_on;
    /**
     * The icon_ block is the largest group of names and, apart from short consecutive runs, has
     * the most gaps. It starts at 2131165790 and ends at icon_xhgz, 2131165970, so it spans 181
     * values, and most of them are not named here.
     */
    public static final int icon_back_ranking = 2131165790;
    public static final int icon_bg_update = 2131165791;
    public static final int icon_call_green = 2131165793;
    public static final int icon_call_white = 2131165794;
    public static final int icon_camera = 2131165795;
    public static final int icon_chat_gift_coin = 2131165797;
    public static final int icon_chat_no_words = 2131165798;
    public static final int icon_chat_words_add = 2131165799;
    public static final int icon_chat_words_enabled = 2131165800;
    public static final int icon_chat_words_manage = 2131165801;
    public static final int icon_chat_words_normal = 2131165802;
    public static final int icon_circle_close = 2131165806;
    public static final int icon_circle_success = 2131165807;
    public static final int icon_close = 2131165808;
    public static final int icon_close_permission = 2131165811;
    public static final int icon_coin_large = 2131165814;
    public static final int icon_common_words_delete = 2131165818;
    public static final int icon_common_words_edit = 2131165819;
    public static final int icon_common_words_sort = 2131165820;
    public static final int icon_common_words_sort_item = 2131165821;
    public static final int icon_deep_chat_tip = 2131165825;
    public static final int icon_deep_chat_tip_send = 2131165826;
    public static final int icon_face_mask = 2131165842;
    public static final int icon_flip_camera = 2131165845;
    public static final int icon_free_answer_call = 2131165846;
    public static final int icon_free_call_change = 2131165847;
    public static final int icon_free_card = 2131165848;
    public static final int icon_free_qipao = 2131165849;
    public static final int icon_free_shouqi = 2131165850;
    public static final int icon_give_vip = 2131165856;
    public static final int icon_gold = 2131165857;
    public static final int icon_heart = 2131165859;
    public static final int icon_location = 2131165865;
    public static final int icon_location_gray = 2131165866;
    public static final int icon_lock = 2131165867;
    public static final int icon_login_app = 2131165868;
    /**
     * The two banner fields hold adjacent values, 2131165869 and 2131165870, and the class has no
     * banner2 field. Code that builds these names from a counter would not find a middle entry.
     */
    public static final int icon_login_banner1 = 2131165869;
    public static final int icon_login_banner3 = 2131165870;
    public static final int icon_match_beauty = 2131165873;
    public static final int icon_match_gift = 2131165878;
    public static final int icon_match_like_animate = 2131165880;
    public static final int icon_match_type_failure = 2131165884;
    public static final int icon_newcomer_pack = 2131165899;
    public static final int icon_novice_bottom = 2131165900;
    public static final int icon_novice_clock = 2131165901;
    public static final int icon_online_ranking = 2131165902;
    public static final int icon_pay_guide = 2131165903;
    public static final int icon_point = 2131165906;
    public static final int icon_ranking_move_top = 2131165913;
    public static final int icon_recharge_guide = 2131165916;
    public static final int icon_recharge_guide_bg = 2131165917;
    public static final int icon_recharge_guide_bg1 = 2131165918;
    public static final int icon_recharge_guide_bg2 = 2131165919;
    public static final int icon_share_facebook = 2131165925;
    public static final int icon_star = 2131165926;
    public static final int icon_story_ld = 2131165934;
    public static final int icon_system_message = 2131165938;
    public static final int icon_video_more = 2131165940;
    public static final int icon_video_play = 2131165943;
    public static final int icon_vip_charge_success = 2131165946;
    public static final int icon_vip_dialog_close = 2131165949;
    public static final int icon_xhgz = 2131165970;
    /**
     * Three placeholder drawables follow here. Two of them, 2131165989 and 2131165990, differ only
     * in their size word and are adjacent; the third, 2131165991, follows straight after.
     */
    public static final int image_chat_free_time = 2131165980;
    public static final int image_place_holder_big = 2131165989;
    public static final int image_place_holder_middle = 2131165990;
    public static final int image_placeholder = 2131165991;
    public static final int iv_consume_coins = 2131165997;
    public static final int login_btn = 2131166006;
    public static final int main_home_progress_text_bg = 2131166019;
    public static final int main_sign_in_icon = 2131166040;
    public static final int match_v2_no_data_banner = 2131166065;
    public static final int match_v2_show_love_logo = 2131166066;
    public static final int match_v2_success_middle_love_icon = 2131166068;
    public static final int match_v3_gift_spread_light = 2131166087;
    /**
     * Ten material_ fields take consecutive values from 2131166093 to 2131166102. The next field,
     * more_icon, at 2131166103, continues the same run, even though its name has no prefix.
     */
    public static final int material_cursor_drawable = 2131166093;
    public static final int material_ic_calendar_black_24dp = 2131166094;
    public static final int material_ic_clear_black_24dp = 2131166095;
    public static final int material_ic_edit_black_24dp = 2131166096;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166097;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131166098;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131166099;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166100;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166101;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166102;
    public static final int more_icon = 2131166103;
    public static final int mtrl_dialog_background = 2131166104;
    public static final int mtrl_dropdown_arrow = 2131166105;
    public static final int mtrl_ic_arrow_drop_down = 2131166106;
    public static final int mtrl_ic_arrow_drop_up = 2131166107;
    public static final int mtrl_ic_cancel = 2131166108;
    public static final int mtrl_ic_error = 2131166109;
    public static final int mtrl_popupmenu_background = 2131166110;
    public static final int mtrl_popupmenu_background_dark = 2131166111;
    public static final int mtrl_tabs_default_indicator = 2131166112;
    public static final int multi_check_box_selected_logo = 2131166113;
    public static final int multi_check_box_unselected_logo_black = 2131166114;
    public static final int navigation_empty_icon = 2131166123;
    /**
     * The notification block holds fourteen consecutive values, from 2131166124 to 2131166137. It
     * ends with the differently prefixed notify_panel_notification_icon_bg, which shows that
     * alphabetical order, not the prefix, decides where a field goes.
     */
    public static final int notification_action_background = 2131166124;
    public static final int notification_bg = 2131166125;
    public static final int notification_bg_low = 2131166126;
    public static final int notification_bg_low_normal = 2131166127;
    public static final int notification_bg_low_pressed = 2131166128;
    public static final int notification_bg_normal = 2131166129;
    public static final int notification_bg_normal_pressed = 2131166130;
    public static final int notification_icon_background = 2131166131;
    public static final int notification_logo = 2131166132;
    public static final int notification_service_logo = 2131166133;
    public static final int notification_template_icon_bg = 2131166134;
    public static final int notification_template_icon_low_bg = 2131166135;
    public static final int notification_tile_bg = 2131166136;
    public static final int notify_panel_notification_icon_bg = 2131166137;
    /**
     * The three private album fields are adjacent: 2131166145 for the plain logo, then the
     * selected and unselected variants at 2131166146 and 2131166147. Each state is a separate ID,
     * not a state of one drawable.
     */
    public static final int private_album_fire_logo = 2131166145;
    public static final int private_album_fire_logo_selected = 2131166146;
    public static final int private_album_fire_logo_unselected = 2131166147;
    public static final int rounded_layout = 2131166153;
    public static final int selector_button_save = 2131166156;
    /**
     * The four shadow edges, bottom, left, right and top, follow alphabetical order, not screen
     * order, at 2131166163 to 2131166166.
     */
    public static final int shadow_bottom = 2131166163;
    public static final int shadow_left = 2131166164;
    public static final int shadow_right = 2131166165;
    public static final int shadow_top = 2131166166;
    public static final int shape_bg_light_green = 2131166168;
    public static final int shape_corner8_white = 2131166169;
    public static final int shape_gray_d2 = 2131166175;
    public static final int shape_green_c5 = 2131166176;
    public static final int shape_green_free_chat = 2131166177;
    public static final int shape_green_free_chat_30 = 2131166178;
    public static final int shape_stroke_white_one_point_five = 2131166180;
    public static final int single_check_box_selected_logo_black = 2131166187;
    public static final int single_check_box_unselected_logo_black = 2131166188;
    public static final int test_custom_background = 2131166190;
    public static final int tip_cancel_layout_bg = 2131166192;
    public static final int tooltip_frame_dark = 2131166193;
    public static final int tooltip_frame_light = 2131166194;
    /**
     * The ucrop_ fields form a consecutive run of twelve values, from 2131166195 to 2131166206
     * (2131166206 - 2131166195 + 1 = 12).
     */
    public static final int ucrop_ic_angle = 2131166195;
    public static final int ucrop_ic_crop = 2131166196;
    public static final int ucrop_ic_cross = 2131166197;
    public static final int ucrop_ic_done = 2131166198;
    public static final int ucrop_ic_next = 2131166199;
    public static final int ucrop_ic_reset = 2131166200;
    public static final int ucrop_ic_rotate = 2131166201;
    public static final int ucrop_ic_scale = 2131166202;
    public static final int ucrop_shadow_upside = 2131166203;
    public static final int ucrop_vector_ic_crop = 2131166204;
    public static final int ucrop_vector_loader = 2131166205;
    public static final int ucrop_vector_loader_animated = 2131166206;
    /**
     * The three user state backgrounds are adjacent, from 2131166222 to 2131166224. The middle
     * name is spelled taliking, and code has to use it exactly as written to compile.
     */
    public static final int user_state_offline_bg = 2131166222;
    public static final int user_state_online_bg = 2131166223;
    public static final int user_state_taliking_bg = 2131166224;
    /**
     * This field holds the highest value in the class, 2131166233. The lowest is 2131165190, so
     * the listing spans 2131166233 - 2131165190 + 1 = 1044 possible values. It declares 454
     * fields, so most values in that range have no name here.
     */
    public static final int white_back_icon = 2131166233;

    static {
        // The assignments below run once, during class initialization. A read of any of these
        // three fields triggers that initialization, while a read of a field with a literal value
        // does not, because that number was already copied into the caller. Each of the three
        // blank finals must be assigned exactly once in this block. Removing or repeating a line
        // here stops the class from compiling.
        ic_check_white_18dp = 2131165741;
        // These two values are consecutive, and they sit in the gap between
        // ic_play_circle_outline_white_48dp at 2131165781 and icon_back_ranking at 2131165790.
        // That keeps the value order in step with the declaration order above.
        ic_preview_radio_off = 2131165782;
        ic_preview_radio_on = 2131165783;
    }
}
