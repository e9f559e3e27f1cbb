/*
 * Defines a table of int identifiers for drawable entries as public static final fields on one
 * class, read through the class name with no object needed. Values climb strictly in declaration
 * order from 2131230771 to 2131231766. There are no repeats, but there are gaps, so a number
 * between two neighbours may have no field here. Thirteen fields are blank finals filled in by the
 * static initializer at the end. The rest are compile-time constants, which the Java compiler
 * copies into calling code instead of reading them here.
 */
package app.resources;

/**
 * Abstract with no instance members, so nothing creates an instance and every use goes through the
 * static fields. Reading one of the static-block fields triggers class initialization first.
 */
public abstract class DrawableResourceIds {
    /**
     * The abc_ run covers 79 consecutive values, 2131230771 through 2131230849, ending at
     * abc_vector_test. Because these are inlined constants, changing a value here has no effect on
     * already compiled callers until they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230771;
    public static final int abc_action_bar_item_background_material = 2131230772;
    public static final int abc_btn_borderless_material = 2131230773;
    public static final int abc_btn_check_material = 2131230774;
    public static final int abc_btn_check_material_anim = 2131230775;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230776;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230777;
    public static final int abc_btn_colored_material = 2131230778;
    public static final int abc_btn_default_mtrl_shape = 2131230779;
    public static final int abc_btn_radio_material = 2131230780;
    public static final int abc_btn_radio_material_anim = 2131230781;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230782;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230783;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230784;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230785;
    public static final int abc_cab_background_internal_bg = 2131230786;
    public static final int abc_cab_background_top_material = 2131230787;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230788;
    public static final int abc_control_background_material = 2131230789;
    public static final int abc_dialog_material_background = 2131230790;
    public static final int abc_edit_text_material = 2131230791;
    public static final int abc_ic_ab_back_material = 2131230792;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230793;
    public static final int abc_ic_clear_material = 2131230794;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230795;
    public static final int abc_ic_go_search_api_material = 2131230796;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230797;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230798;
    public static final int abc_ic_menu_overflow_material = 2131230799;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230800;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230801;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230802;
    public static final int abc_ic_search_api_material = 2131230803;
    public static final int abc_ic_voice_search_api_material = 2131230804;
    public static final int abc_item_background_holo_dark = 2131230805;
    public static final int abc_item_background_holo_light = 2131230806;
    public static final int abc_list_divider_material = 2131230807;
    public static final int abc_list_divider_mtrl_alpha = 2131230808;
    public static final int abc_list_focused_holo = 2131230809;
    public static final int abc_list_longpressed_holo = 2131230810;
    public static final int abc_list_pressed_holo_dark = 2131230811;
    public static final int abc_list_pressed_holo_light = 2131230812;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230813;
    public static final int abc_list_selector_background_transition_holo_light = 2131230814;
    public static final int abc_list_selector_disabled_holo_dark = 2131230815;
    public static final int abc_list_selector_disabled_holo_light = 2131230816;
    public static final int abc_list_selector_holo_dark = 2131230817;
    public static final int abc_list_selector_holo_light = 2131230818;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230819;
    public static final int abc_popup_background_mtrl_mult = 2131230820;
    public static final int abc_ratingbar_indicator_material = 2131230821;
    public static final int abc_ratingbar_material = 2131230822;
    public static final int abc_ratingbar_small_material = 2131230823;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230824;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230825;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230826;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230827;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230828;
    public static final int abc_seekbar_thumb_material = 2131230829;
    public static final int abc_seekbar_tick_mark_material = 2131230830;
    public static final int abc_seekbar_track_material = 2131230831;
    public static final int abc_spinner_mtrl_am_alpha = 2131230832;
    public static final int abc_spinner_textfield_background_material = 2131230833;
    public static final int abc_star_black_48dp = 2131230834;
    public static final int abc_star_half_black_48dp = 2131230835;
    public static final int abc_switch_thumb_material = 2131230836;
    public static final int abc_switch_track_mtrl_alpha = 2131230837;
    public static final int abc_tab_indicator_material = 2131230838;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230839;
    public static final int abc_text_cursor_material = 2131230840;
    public static final int abc_text_select_handle_left_mtrl = 2131230841;
    public static final int abc_text_select_handle_middle_mtrl = 2131230842;
    public static final int abc_text_select_handle_right_mtrl = 2131230843;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230844;
    public static final int abc_textfield_default_mtrl_alpha = 2131230845;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230846;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230847;
    public static final int abc_textfield_search_material = 2131230848;
    public static final int abc_vector_test = 2131230849;
    /**
     * The sequence jumps from 2131230849 to 2131230874 here, and the 24 values in between belong
     * to no field of this class.
     */
    public static final int avd_hide_password = 2131230874;
    public static final int avd_show_password = 2131230875;
    /**
     * After avd_show_password at 2131230875 the next value is 2131230921. Inside this btn_ group,
     * 2131230925 and 2131230926 are skipped between the checkbox and radio entries.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230921;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230922;
    public static final int btn_checkbox_unchecked_mtrl = 2131230923;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230924;
    public static final int btn_radio_off_mtrl = 2131230927;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230928;
    public static final int btn_radio_on_mtrl = 2131230929;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230930;
    /**
     * The design_ group runs 2131231012 to 2131231016 without a break once design_password_eye
     * takes 2131231015 from the static block.
     */
    public static final int design_fab_background = 2131231012;
    public static final int design_ic_visibility = 2131231013;
    public static final int design_ic_visibility_off = 2131231014;
    /**
     * Blank final, so it is not a compile-time constant. Callers load it from this class at run
     * time, and it cannot be used as a switch case label or in an annotation value.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231016;
    /**
     * Assigned 2131231190 in the static block, which places it between design_snackbar_background
     * at 2131231016 and ic_clear_black_24 at 2131231207.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_clear_black_24 = 2131231207;
    public static final int ic_clock_black_24dp = 2131231208;
    /**
     * Values skip 2131231209 through 2131231233 after ic_clock_black_24dp, and 2131231235 through
     * 2131231238 after this field.
     */
    public static final int ic_keyboard_black_24dp = 2131231234;
    public static final int ic_m3_chip_check = 2131231239;
    public static final int ic_m3_chip_checked_circle = 2131231240;
    public static final int ic_m3_chip_close = 2131231241;
    /**
     * 2131231242 is skipped between ic_m3_chip_close and this field.
     */
    public static final int ic_mtrl_checked_circle = 2131231243;
    public static final int ic_mtrl_chip_checked_black = 2131231244;
    public static final int ic_mtrl_chip_checked_circle = 2131231245;
    public static final int ic_mtrl_chip_close_circle = 2131231246;
    /**
     * Assigned 2131231251 in the static block, after ic_mtrl_chip_close_circle at 2131231246 and
     * before the m3_ group that starts at 2131231398.
     */
    public static final int ic_search_black_24;
    /**
     * The m3_ group holds twelve consecutive values, 2131231398 through 2131231409.
     */
    public static final int m3_appbar_background = 2131231398;
    public static final int m3_avd_hide_password = 2131231399;
    public static final int m3_avd_show_password = 2131231400;
    public static final int m3_bottom_sheet_drag_handle = 2131231401;
    public static final int m3_password_eye = 2131231402;
    public static final int m3_popupmenu_background_overlay = 2131231403;
    public static final int m3_radiobutton_ripple = 2131231404;
    public static final int m3_selection_control_ripple = 2131231405;
    public static final int m3_tabs_background = 2131231406;
    public static final int m3_tabs_line_indicator = 2131231407;
    public static final int m3_tabs_rounded_line_indicator = 2131231408;
    public static final int m3_tabs_transparent_background = 2131231409;
    public static final int material_cursor_drawable = 2131231414;
    /**
     * This field and material_ic_edit_black_24dp are blank finals given 2131231415 and 2131231417.
     * They fill the slots between the inline values 2131231414, 2131231416 and 2131231418.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231416;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231418;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231419;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231420;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231421;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231422;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231423;
    public static final int mtrl_bottomsheet_drag_handle = 2131231447;
    /**
     * The first three mtrl_checkbox_button fields are blank finals set to 2131231448, 2131231449
     * and 2131231450. Together with the inline entries, the group runs unbroken from 2131231448 to
     * 2131231457.
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231451;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231452;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231453;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231454;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231455;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231456;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231457;
    public static final int mtrl_dialog_background = 2131231458;
    /**
     * mtrl_dropdown_arrow, mtrl_ic_arrow_drop_down and mtrl_ic_cancel take 2131231459, 2131231460
     * and 2131231462 from the static block, interleaved with the inline 2131231461 and 2131231463.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231461;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 2131231463;
    public static final int mtrl_ic_checkbox_checked = 2131231464;
    public static final int mtrl_ic_checkbox_unchecked = 2131231465;
    public static final int mtrl_ic_error = 2131231466;
    public static final int mtrl_ic_indeterminate = 2131231467;
    /**
     * Set to 2131231468 in the static block, between mtrl_ic_indeterminate at 2131231467 and
     * mtrl_popupmenu_background at 2131231469.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 2131231469;
    public static final int mtrl_popupmenu_background_overlay = 2131231470;
    /**
     * The mtrl_switch_ fields run consecutively from 2131231471 to 2131231482, and
     * mtrl_tabs_default_indicator continues at 2131231483.
     */
    public static final int mtrl_switch_thumb = 2131231471;
    public static final int mtrl_switch_thumb_checked = 2131231472;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231473;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231474;
    public static final int mtrl_switch_thumb_pressed = 2131231475;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231476;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231477;
    public static final int mtrl_switch_thumb_unchecked = 2131231478;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231479;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231480;
    public static final int mtrl_switch_track = 2131231481;
    public static final int mtrl_switch_track_decoration = 2131231482;
    public static final int mtrl_tabs_default_indicator = 2131231483;
    /**
     * Assigned 2131231503 in the static block. No field in this class holds the 19 values from
     * 2131231484 to 2131231502 or the 20 from 2131231504 to 2131231523.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131231524;
    public static final int notification_bg = 2131231525;
    public static final int notification_bg_low = 2131231526;
    public static final int notification_bg_low_normal = 2131231527;
    public static final int notification_bg_low_pressed = 2131231528;
    public static final int notification_bg_normal = 2131231529;
    public static final int notification_bg_normal_pressed = 2131231530;
    public static final int notification_icon_background = 2131231531;
    /**
     * 2131231532 is skipped between notification_icon_background and this field.
     */
    public static final int notification_template_icon_bg = 2131231533;
    public static final int notification_template_icon_low_bg = 2131231534;
    public static final int notification_tile_bg = 2131231535;
    public static final int notify_panel_notification_icon_bg = 2131231536;
    /**
     * The last three fields jump to 2131231753, 2131231765 and 2131231766, and tooltip_frame_light
     * holds the largest value in the class.
     */
    public static final int test_level_drawable = 2131231753;
    public static final int tooltip_frame_dark = 2131231765;
    public static final int tooltip_frame_light = 2131231766;

    static {
        // Assigns each of the 13 blank finals exactly once, as Java requires for a static final
        // without an initializer; a missing or second assignment fails compilation. This runs when
        // the class is initialized, for example on the first read of any of these fields, while
        // reading an inline constant alone does not trigger it.
        design_password_eye = 2131231015;
        ic_arrow_back_black_24 = 2131231190;
        ic_search_black_24 = 2131231251;
        material_ic_calendar_black_24dp = 2131231415;
        material_ic_edit_black_24dp = 2131231417;
        mtrl_checkbox_button = 2131231448;
        mtrl_checkbox_button_checked_unchecked = 2131231449;
        mtrl_checkbox_button_icon = 2131231450;
        mtrl_dropdown_arrow = 2131231459;
        mtrl_ic_arrow_drop_down = 2131231460;
        mtrl_ic_cancel = 2131231462;
        mtrl_navigation_bar_item_background = 2131231468;
        // Last assignment; every value here is a literal, so the order of these statements does
        // not change any result.
        navigation_empty_icon = 2131231503;
    }
}
