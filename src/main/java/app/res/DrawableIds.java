/*
 * Maps names to fixed int ids as public static final fields of a final class, with no methods and
 * no per-instance state. Some fields take their value in the declaration and the rest are blank
 * finals filled in by the static initializer at the end, so readers of those names depend on the
 * class being initialized first. The values rise strictly with declaration order across both
 * styles, from 2131230727 to 2131230898, and no value repeats. Gaps such as 2131230813 to
 * 2131230817 are values that no field here holds.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  /**
   * A blank final with no initializer, so it is not a constant variable: its only assignment is in
   * the static block, and each read from another class goes through the field and triggers class
   * initialization. Because of this it cannot be used as a switch case label. Removing its
   * assignment below, or adding a second one, is a compile error.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;

  /**
   * Initialized in its declaration with a literal, so it is a constant variable that the compiler
   * copies into every class that reads it. After this number changes, a class compiled against the
   * old number keeps using the old number until that class is recompiled. It may serve as a switch
   * case label.
   */
  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material;

  public static final int abc_btn_check_material;

  public static final int abc_btn_check_material_anim;

  /**
   * Two inline-initialized fields sit between the blank finals on each side, and the ordering
   * still holds. For example, abc_btn_check_material_anim gets 2131230731 in the static block,
   * this field holds 2131230732, and the next field holds 2131230733.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  /**
   * Its value, 2131230751, comes from the static block and falls between the inline values
   * 2131230750 above and 2131230752 below. Reading the declarations alone does not show that
   * value.
   */
  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_ic_menu_share_mtrl_alpha;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_star_black_16dp = 2131230760;

  public static final int abc_ic_star_black_36dp = 2131230761;

  public static final int abc_ic_star_black_48dp = 2131230762;

  public static final int abc_ic_star_half_black_16dp = 2131230763;

  public static final int abc_ic_star_half_black_36dp = 2131230764;

  public static final int abc_ic_star_half_black_48dp = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  /**
   * The run of inline constants from here to abc_scrubber_track_mtrl_alpha covers 2131230786
   * through 2131230790 with no gaps. The blank finals that follow resume at 2131230791.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material;

  public static final int abc_text_select_handle_left_mtrl_dark;

  public static final int abc_text_select_handle_left_mtrl_light;

  public static final int abc_text_select_handle_middle_mtrl_dark;

  public static final int abc_text_select_handle_middle_mtrl_light;

  public static final int abc_text_select_handle_right_mtrl_dark;

  public static final int abc_text_select_handle_right_mtrl_light;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;

  /**
   * This field holds the last of the consecutive abc_ values, 2131230812. The next field here
   * starts at 2131230818.
   */
  public static final int abc_vector_test = 2131230812;

  public static final int btn_checkbox_checked_mtrl = 2131230818;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230819;

  public static final int btn_checkbox_unchecked_mtrl = 2131230820;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230821;

  public static final int btn_radio_off_mtrl = 2131230822;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230823;

  public static final int btn_radio_on_mtrl = 2131230824;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230825;

  /**
   * The notification fields start at 2131230876 and run without a gap up to 2131230882. The next
   * field then skips 2131230883 and continues at 2131230884.
   */
  public static final int notification_action_background = 2131230876;

  public static final int notification_bg = 2131230877;

  public static final int notification_bg_low = 2131230878;

  public static final int notification_bg_low_normal = 2131230879;

  public static final int notification_bg_low_pressed = 2131230880;

  public static final int notification_bg_normal = 2131230881;

  public static final int notification_bg_normal_pressed = 2131230882;

  public static final int notification_icon_background = 2131230884;

  public static final int notification_template_icon_bg = 2131230885;

  public static final int notification_template_icon_low_bg = 2131230886;

  public static final int notification_tile_bg = 2131230887;

  public static final int notify_panel_notification_icon_bg = 2131230888;

  /**
   * The two tooltip fields hold the two highest values in the class, 2131230897 and 2131230898,
   * and both are compile-time constants.
   */
  public static final int tooltip_frame_dark = 2131230897;

  public static final int tooltip_frame_light = 2131230898;

  static {
    // Runs once, when the class is initialized, and assigns every blank final declared above, in
    // declaration order. Until this block finishes, the JVM's class-initialization lock keeps
    // other threads from seeing these fields. A missing entry for any blank final fails
    // compilation. The values rise by one at a time except where an inline constant holds the
    // skipped number, for example 2131230731 here followed by 2131230734 two lines down.
    abc_ab_share_pack_mtrl_alpha = 2131230727;
    abc_btn_borderless_material = 2131230729;
    abc_btn_check_material = 2131230730;
    abc_btn_check_material_anim = 2131230731;
    abc_btn_colored_material = 2131230734;
    abc_btn_default_mtrl_shape = 2131230735;
    abc_btn_radio_material = 2131230736;
    abc_btn_radio_material_anim = 2131230737;
    abc_cab_background_internal_bg = 2131230742;
    abc_cab_background_top_material = 2131230743;
    abc_cab_background_top_mtrl_alpha = 2131230744;
    abc_dialog_material_background = 2131230746;
    abc_edit_text_material = 2131230747;
    abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    abc_ic_menu_cut_mtrl_alpha = 2131230754;
    abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    abc_ic_menu_share_mtrl_alpha = 2131230758;
    abc_list_divider_mtrl_alpha = 2131230770;
    abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    abc_popup_background_mtrl_mult = 2131230782;
    abc_ratingbar_indicator_material = 2131230783;
    abc_ratingbar_material = 2131230784;
    abc_ratingbar_small_material = 2131230785;
    abc_seekbar_thumb_material = 2131230791;
    abc_seekbar_tick_mark_material = 2131230792;
    abc_seekbar_track_material = 2131230793;
    abc_spinner_mtrl_am_alpha = 2131230794;
    abc_spinner_textfield_background_material = 2131230795;
    abc_switch_thumb_material = 2131230796;
    abc_switch_track_mtrl_alpha = 2131230797;
    abc_tab_indicator_material = 2131230798;
    abc_text_cursor_material = 2131230800;
    abc_text_select_handle_left_mtrl_dark = 2131230801;
    abc_text_select_handle_left_mtrl_light = 2131230802;
    abc_text_select_handle_middle_mtrl_dark = 2131230803;
    abc_text_select_handle_middle_mtrl_light = 2131230804;
    abc_text_select_handle_right_mtrl_dark = 2131230805;
    abc_text_select_handle_right_mtrl_light = 2131230806;
    abc_textfield_activated_mtrl_alpha = 2131230807;
    abc_textfield_default_mtrl_alpha = 2131230808;
    abc_textfield_search_activated_mtrl_alpha = 2131230809;
    abc_textfield_search_default_mtrl_alpha = 2131230810;
    // This is the last assignment and the highest value set in this block, 2131230811. It sits one
    // below the inline abc_vector_test value of 2131230812.
    abc_textfield_search_material = 2131230811;
  }
}
