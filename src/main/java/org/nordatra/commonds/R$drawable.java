/*
 * Holds 549 named int values and no behaviour: each public static field pairs a drawable name with
 * one integer, and other code reads a field by name wherever an Android drawable identifier is
 * expected. Nothing here calls anything, so no call order applies and there is no shared state
 * beyond the fields themselves. The values rise strictly in declaration order, and the names sort
 * in plain character order, so no two names share a value. The fields are not final, so they are
 * not compile-time constants: each read goes through the class at run time, and any code with
 * access could assign a new value.
 */
package org.nordatra.commonds;

/**
 * Marked final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; every use goes through the static fields. Lookups depend only on field names, so
 * the order of the declarations below changes nothing at run time, though keeping name order keeps
 * the ascending pattern easy to check.
 */
public final class R$drawable {

  /**
   * Private and empty so that no instance can be made from outside; nothing in the class reads
   * instance state.
   */
  private R$drawable() {
  }

  /**
   * The first run of 79 names shares one prefix and fills 2131231043 through 2131231121 with no
   * holes: 2131231121 − 2131231043 + 1 = 79, one value per declaration. Since these are plain
   * static ints rather than static final ones, a switch statement cannot use them as case labels;
   * compare with if and else instead.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131231043;
  public static int abc_action_bar_item_background_material = 2131231044;
  public static int abc_btn_borderless_material = 2131231045;
  public static int abc_btn_check_material = 2131231046;
  public static int abc_btn_check_material_anim = 2131231047;
  public static int abc_btn_check_to_on_mtrl_000 = 2131231048;
  public static int abc_btn_check_to_on_mtrl_015 = 2131231049;
  public static int abc_btn_colored_material = 2131231050;
  public static int abc_btn_default_mtrl_shape = 2131231051;
  public static int abc_btn_radio_material = 2131231052;
  public static int abc_btn_radio_material_anim = 2131231053;
  public static int abc_btn_radio_to_on_mtrl_000 = 2131231054;
  public static int abc_btn_radio_to_on_mtrl_015 = 2131231055;
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131231056;
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131231057;
  public static int abc_cab_background_internal_bg = 2131231058;
  public static int abc_cab_background_top_material = 2131231059;
  public static int abc_cab_background_top_mtrl_alpha = 2131231060;
  public static int abc_control_background_material = 2131231061;
  public static int abc_dialog_material_background = 2131231062;
  public static int abc_edit_text_material = 2131231063;
  public static int abc_ic_ab_back_material = 2131231064;
  public static int abc_ic_arrow_drop_right_black_24dp = 2131231065;
  public static int abc_ic_clear_material = 2131231066;
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131231067;
  public static int abc_ic_go_search_api_material = 2131231068;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231069;
  public static int abc_ic_menu_cut_mtrl_alpha = 2131231070;
  public static int abc_ic_menu_overflow_material = 2131231071;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231072;
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131231073;
  public static int abc_ic_menu_share_mtrl_alpha = 2131231074;
  public static int abc_ic_search_api_material = 2131231075;
  public static int abc_ic_voice_search_api_material = 2131231076;
  public static int abc_item_background_holo_dark = 2131231077;
  public static int abc_item_background_holo_light = 2131231078;
  public static int abc_list_divider_material = 2131231079;
  public static int abc_list_divider_mtrl_alpha = 2131231080;
  public static int abc_list_focused_holo = 2131231081;
  public static int abc_list_longpressed_holo = 2131231082;
  public static int abc_list_pressed_holo_dark = 2131231083;
  public static int abc_list_pressed_holo_light = 2131231084;
  public static int abc_list_selector_background_transition_holo_dark = 2131231085;
  public static int abc_list_selector_background_transition_holo_light = 2131231086;
  public static int abc_list_selector_disabled_holo_dark = 2131231087;
  public static int abc_list_selector_disabled_holo_light = 2131231088;
  public static int abc_list_selector_holo_dark = 2131231089;
  public static int abc_list_selector_holo_light = 2131231090;
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131231091;
  public static int abc_popup_background_mtrl_mult = 2131231092;
  public static int abc_ratingbar_indicator_material = 2131231093;
  public static int abc_ratingbar_material = 2131231094;
  public static int abc_ratingbar_small_material = 2131231095;
  public static int abc_scrubber_control_off_mtrl_alpha = 2131231096;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231097;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231098;
  public static int abc_scrubber_primary_mtrl_alpha = 2131231099;
  public static int abc_scrubber_track_mtrl_alpha = 2131231100;
  public static int abc_seekbar_thumb_material = 2131231101;
  public static int abc_seekbar_tick_mark_material = 2131231102;
  public static int abc_seekbar_track_material = 2131231103;
  public static int abc_spinner_mtrl_am_alpha = 2131231104;
  public static int abc_spinner_textfield_background_material = 2131231105;
  public static int abc_star_black_48dp = 2131231106;
  public static int abc_star_half_black_48dp = 2131231107;
  public static int abc_switch_thumb_material = 2131231108;
  public static int abc_switch_track_mtrl_alpha = 2131231109;
  public static int abc_tab_indicator_material = 2131231110;
  public static int abc_tab_indicator_mtrl_alpha = 2131231111;
  public static int abc_text_cursor_material = 2131231112;
  public static int abc_text_select_handle_left_mtrl = 2131231113;
  public static int abc_text_select_handle_middle_mtrl = 2131231114;
  public static int abc_text_select_handle_right_mtrl = 2131231115;
  public static int abc_textfield_activated_mtrl_alpha = 2131231116;
  public static int abc_textfield_default_mtrl_alpha = 2131231117;
  public static int abc_textfield_search_activated_mtrl_alpha = 2131231118;
  public static int abc_textfield_search_default_mtrl_alpha = 2131231119;
  public static int abc_textfield_search_material = 2131231120;
  /**
   * Last value of the first run; the next field jumps from 2131231121 to 2131231155, so the 33
   * integers between them belong to no name here, and code must not assume that adding one to a
   * value gives another field's value.
   */
  public static int abc_vector_test = 2131231121;
  /**
   * Two adjacent values, 2131231155 and 2131231156, one apart because the names sort next to each
   * other.
   */
  public static int avd_hide_password = 2131231155;
  public static int avd_show_password = 2131231156;
  /**
   * This group holds two runs of four: 2131231374 to 2131231377 and 2131231380 to 2131231383. The
   * values 2131231378 and 2131231379 between them match no field here.
   */
  public static int btn_checkbox_checked_mtrl = 2131231374;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231375;
  public static int btn_checkbox_unchecked_mtrl = 2131231376;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231377;
  public static int btn_radio_off_mtrl = 2131231380;
  public static int btn_radio_off_to_on_mtrl_animation = 2131231381;
  public static int btn_radio_on_mtrl = 2131231382;
  public static int btn_radio_on_to_off_mtrl_animation = 2131231383;
  /**
   * Five names with one shared prefix take 2131231445 through 2131231449 with no holes, one per
   * line.
   */
  public static int design_fab_background = 2131231445;
  public static int design_ic_visibility = 2131231446;
  public static int design_ic_visibility_off = 2131231447;
  public static int design_password_eye = 2131231448;
  public static int design_snackbar_background = 2131231449;
  /**
   * The background names skip several values: 2131231490, 2131231494, 2131231497, 2131231505 and
   * 2131231506 have no field. That gives 17 names across the 22 integers from 2131231487 to
   * 2131231508.
   */
  public static int drawable_bg_blocker = 2131231487;
  public static int drawable_bg_card = 2131231488;
  public static int drawable_bg_cinema = 2131231489;
  public static int drawable_bg_in_school = 2131231491;
  public static int drawable_bg_kid_dangerous_place = 2131231492;
  public static int drawable_bg_kid_max_speed = 2131231493;
  public static int drawable_bg_map = 2131231495;
  public static int drawable_bg_map_blue = 2131231496;
  public static int drawable_bg_map_pin = 2131231498;
  public static int drawable_bg_map_yellow = 2131231499;
  public static int drawable_bg_neutral = 2131231500;
  public static int drawable_bg_park = 2131231501;
  public static int drawable_bg_run_2 = 2131231502;
  public static int drawable_bg_school = 2131231503;
  public static int drawable_bg_success = 2131231504;
  public static int drawable_bg_violet = 2131231507;
  public static int drawable_bg_warning = 2131231508;
  /**
   * The longest family of names starts here at 2131231520. It runs without holes through
   * 2131231565, which is 46 names on 46 lines, before a short skip.
   */
  public static int drawable_cr_ads_off = 2131231520;
  public static int drawable_cr_airplaine = 2131231521;
  public static int drawable_cr_allert = 2131231522;
  public static int drawable_cr_art = 2131231523;
  public static int drawable_cr_asking_stars = 2131231524;
  public static int drawable_cr_attention = 2131231525;
  public static int drawable_cr_baby = 2131231526;
  public static int drawable_cr_bath = 2131231527;
  public static int drawable_cr_bell = 2131231528;
  public static int drawable_cr_bell_serious = 2131231529;
  public static int drawable_cr_block_delete = 2131231530;
  public static int drawable_cr_block_delete_2 = 2131231531;
  public static int drawable_cr_chocolate = 2131231532;
  public static int drawable_cr_cinema = 2131231533;
  public static int drawable_cr_confusion = 2131231534;
  public static int drawable_cr_cooking_1 = 2131231535;
  public static int drawable_cr_cooking_2 = 2131231536;
  public static int drawable_cr_cup = 2131231537;
  public static int drawable_cr_dabbing = 2131231538;
  /**
   * Here the name with a digit right after the word sorts before the one with an underscore,
   * because the character '2' orders below '_'. The values follow that order: 2131231539 comes
   * before 2131231540.
   */
  public static int drawable_cr_docs2 = 2131231539;
  public static int drawable_cr_docs_1 = 2131231540;
  public static int drawable_cr_driver = 2131231541;
  public static int drawable_cr_egglover = 2131231542;
  public static int drawable_cr_falling = 2131231543;
  public static int drawable_cr_family = 2131231544;
  public static int drawable_cr_family_2 = 2131231545;
  public static int drawable_cr_family_3 = 2131231546;
  public static int drawable_cr_father = 2131231547;
  public static int drawable_cr_foil_hat = 2131231548;
  public static int drawable_cr_freinds = 2131231549;
  public static int drawable_cr_fright = 2131231550;
  public static int drawable_cr_gift = 2131231551;
  public static int drawable_cr_gift_2 = 2131231552;
  public static int drawable_cr_good_parrent = 2131231553;
  public static int drawable_cr_happy = 2131231554;
  public static int drawable_cr_hat = 2131231555;
  public static int drawable_cr_hello_there = 2131231556;
  public static int drawable_cr_hello_winter = 2131231557;
  public static int drawable_cr_hi_5 = 2131231558;
  public static int drawable_cr_horny = 2131231559;
  public static int drawable_cr_huggie = 2131231560;
  public static int drawable_cr_i_need_more = 2131231561;
  public static int drawable_cr_ima_joke_for_you = 2131231562;
  public static int drawable_cr_ironic_look = 2131231563;
  public static int drawable_cr_jump = 2131231564;
  public static int drawable_cr_kind_look = 2131231565;
  /**
   * After 2131231565 the values 2131231566 and 2131231567 are skipped, so this name gets
   * 2131231568. The next name skips 2131231569 and lands on 2131231570.
   */
  public static int drawable_cr_love = 2131231568;
  public static int drawable_cr_mic = 2131231570;
  /**
   * From 2131231571 to 2131231628 the values are unbroken again: 58 lines and 2131231628 −
   * 2131231571 + 1 = 58 values.
   */
  public static int drawable_cr_mic_busy = 2131231571;
  public static int drawable_cr_mom = 2131231572;
  public static int drawable_cr_mr_icecream = 2131231573;
  public static int drawable_cr_new_phone = 2131231574;
  public static int drawable_cr_new_toy = 2131231575;
  public static int drawable_cr_ny = 2131231576;
  public static int drawable_cr_ny_ball = 2131231577;
  public static int drawable_cr_ny_balls = 2131231578;
  public static int drawable_cr_ny_happy = 2131231579;
  public static int drawable_cr_ny_hi = 2131231580;
  public static int drawable_cr_ny_thinking = 2131231581;
  public static int drawable_cr_ny_toy = 2131231582;
  public static int drawable_cr_ny_ups = 2131231583;
  public static int drawable_cr_oldboy = 2131231584;
  public static int drawable_cr_parent_stars = 2131231585;
  public static int drawable_cr_pencilling = 2131231586;
  public static int drawable_cr_phone_1 = 2131231587;
  public static int drawable_cr_phone_2 = 2131231588;
  public static int drawable_cr_phone_3 = 2131231589;
  public static int drawable_cr_phone_4 = 2131231590;
  public static int drawable_cr_phone_off = 2131231591;
  public static int drawable_cr_pig = 2131231592;
  /**
   * Two names differ only in their last part and receive consecutive values, 2131231593 and
   * 2131231594, by the same name-order rule as the rest of the list.
   */
  public static int drawable_cr_pingo_splash_eng = 2131231593;
  public static int drawable_cr_pingo_splash_ru = 2131231594;
  public static int drawable_cr_pizza = 2131231595;
  public static int drawable_cr_playing_phone = 2131231596;
  public static int drawable_cr_press_f = 2131231597;
  public static int drawable_cr_rofl = 2131231598;
  public static int drawable_cr_run = 2131231599;
  public static int drawable_cr_scooter = 2131231600;
  public static int drawable_cr_scooter_2 = 2131231601;
  public static int drawable_cr_search = 2131231602;
  public static int drawable_cr_seen_some_shit = 2131231603;
  public static int drawable_cr_seen_some_shit_error = 2131231604;
  public static int drawable_cr_shanti = 2131231605;
  public static int drawable_cr_shield = 2131231606;
  public static int drawable_cr_shield_2 = 2131231607;
  public static int drawable_cr_singer = 2131231608;
  public static int drawable_cr_skate = 2131231609;
  public static int drawable_cr_slide = 2131231610;
  public static int drawable_cr_soccer = 2131231611;
  public static int drawable_cr_sos = 2131231612;
  public static int drawable_cr_sos_2 = 2131231613;
  public static int drawable_cr_sos_3 = 2131231614;
  public static int drawable_cr_sos_4 = 2131231615;
  public static int drawable_cr_starlover = 2131231616;
  public static int drawable_cr_stars = 2131231617;
  public static int drawable_cr_strong = 2131231618;
  public static int drawable_cr_sunny = 2131231619;
  public static int drawable_cr_super_happy = 2131231620;
  public static int drawable_cr_thinking = 2131231621;
  public static int drawable_cr_unknown = 2131231622;
  public static int drawable_cr_ups = 2131231623;
  public static int drawable_cr_vibro = 2131231624;
  public static int drawable_cr_vzhuh = 2131231625;
  public static int drawable_cr_watch = 2131231626;
  public static int drawable_cr_watch_off = 2131231627;
  public static int drawable_cr_watch_wating = 2131231628;
  /**
   * Seven names here are spread over 2131231637 to 2131231649 with holes at 2131231639 to
   * 2131231640 and 2131231644 to 2131231647. Only the listed values resolve to a name in this
   * class.
   */
  public static int drawable_fi_happy_family = 2131231637;
  public static int drawable_fi_happy_family_n_pingo = 2131231638;
  public static int drawable_fi_map_kid = 2131231641;
  public static int drawable_fi_mom_in_window = 2131231642;
  public static int drawable_fi_mother_love = 2131231643;
  public static int drawable_fi_phones_children = 2131231648;
  public static int drawable_fi_phones_connection = 2131231649;
  /**
   * Stands alone between a gap of eight values before it (2131231886 − 2131231649 − 1 = 236 would
   * be wrong; the previous value is 2131231649, so 236 integers are skipped) and a gap of 39 after
   * it, up to 2131231926.
   */
  public static int ic_120_no_load = 2131231886;
  /**
   * The next block of icon names runs from 2131231926 to 2131231990 with scattered holes, for
   * example 2131231929, 2131231931, 2131231939, 2131231940, 2131231944 and 2131231977. It holds 59
   * names over 65 integers.
   */
  public static int ic_20_add = 2131231926;
  public static int ic_20_app = 2131231927;
  public static int ic_20_art = 2131231928;
  public static int ic_20_attention = 2131231930;
  public static int ic_20_battery_full = 2131231932;
  public static int ic_20_battery_low = 2131231933;
  public static int ic_20_battery_med = 2131231934;
  public static int ic_20_battery_off = 2131231935;
  public static int ic_20_battery_percent = 2131231936;
  public static int ic_20_bell_off = 2131231937;
  public static int ic_20_bell_on = 2131231938;
  public static int ic_20_clock = 2131231941;
  public static int ic_20_country = 2131231942;
  public static int ic_20_dacha = 2131231943;
  public static int ic_20_english = 2131231945;
  public static int ic_20_geo_off = 2131231946;
  public static int ic_20_grany = 2131231947;
  public static int ic_20_home = 2131231948;
  public static int ic_20_left = 2131231949;
  public static int ic_20_lock = 2131231950;
  public static int ic_20_mic = 2131231951;
  public static int ic_20_movements = 2131231952;
  public static int ic_20_new_place = 2131231953;
  public static int ic_20_pause = 2131231954;
  public static int ic_20_place_in = 2131231955;
  public static int ic_20_place_out = 2131231956;
  public static int ic_20_play = 2131231957;
  public static int ic_20_play_school = 2131231958;
  public static int ic_20_pool = 2131231959;
  public static int ic_20_revers = 2131231960;
  public static int ic_20_ride = 2131231961;
  public static int ic_20_ride_stop = 2131231962;
  public static int ic_20_right = 2131231963;
  public static int ic_20_rocket = 2131231964;
  public static int ic_20_school = 2131231965;
  public static int ic_20_section = 2131231966;
  public static int ic_20_smile = 2131231967;
  public static int ic_20_sos = 2131231968;
  public static int ic_20_soundoff = 2131231969;
  public static int ic_20_soundon = 2131231970;
  public static int ic_20_spinner = 2131231971;
  public static int ic_20_sport = 2131231972;
  public static int ic_20_stat = 2131231973;
  public static int ic_20_stop = 2131231974;
  public static int ic_20_strate = 2131231975;
  public static int ic_20_traning = 2131231976;
  public static int ic_20_unknown = 2131231978;
  public static int ic_20_unknown_call = 2131231979;
  public static int ic_20_unlocked = 2131231980;
  public static int ic_20_user = 2131231981;
  public static int ic_20_user_place = 2131231982;
  public static int ic_20_vibration = 2131231983;
  /**
   * A name ending in a digit sorts after the same name without it, because the shorter name is a
   * prefix of the longer one. So 2131231984 precedes 2131231985.
   */
  public static int ic_20_walk = 2131231984;
  public static int ic_20_walk2 = 2131231985;
  public static int ic_20_watch = 2131231986;
  public static int ic_20_watch_off = 2131231987;
  public static int ic_20_way = 2131231988;
  public static int ic_20_wifi_off = 2131231989;
  public static int ic_20_wifi_on = 2131231990;
  /**
   * The largest icon block begins here at 2131231991 and runs to 2131232186 with holes such as
   * 2131232018, 2131232027, 2131232028, 2131232042 and 2131232043. The values still rise by name,
   * so a new name placed in order would fall between its neighbours' values only if one is free.
   */
  public static int ic_24_18 = 2131231991;
  public static int ic_24_a = 2131231992;
  public static int ic_24_add = 2131231993;
  public static int ic_24_add_call = 2131231994;
  public static int ic_24_add_phone = 2131231995;
  public static int ic_24_adduser = 2131231996;
  public static int ic_24_alarm_clock = 2131231997;
  public static int ic_24_alert = 2131231998;
  public static int ic_24_another = 2131231999;
  public static int ic_24_arrow_circle = 2131232000;
  public static int ic_24_arrow_down = 2131232001;
  public static int ic_24_arrow_left = 2131232002;
  public static int ic_24_arrow_ok = 2131232003;
  public static int ic_24_arrow_right = 2131232004;
  public static int ic_24_arrow_up = 2131232005;
  public static int ic_24_at = 2131232006;
  public static int ic_24_b = 2131232007;
  public static int ic_24_back = 2131232008;
  /**
   * Two near-identical names, differing in one letter ('a' versus 'e'), sit next to each other
   * with values 2131232009 and 2131232010. Renaming either would change which other code finds it
   * by name but not its integer.
   */
  public static int ic_24_battary_ok = 2131232009;
  public static int ic_24_battery_hidh = 2131232010;
  public static int ic_24_battery_low = 2131232011;
  public static int ic_24_battery_middle = 2131232012;
  public static int ic_24_battery_off = 2131232013;
  public static int ic_24_bell_off = 2131232014;
  public static int ic_24_bell_on = 2131232015;
  public static int ic_24_block_ads = 2131232016;
  public static int ic_24_bookmarks = 2131232017;
  public static int ic_24_calendar = 2131232019;
  public static int ic_24_call = 2131232020;
  public static int ic_24_call_protected = 2131232021;
  public static int ic_24_calling = 2131232022;
  public static int ic_24_camera = 2131232023;
  public static int ic_24_camera_revers = 2131232024;
  public static int ic_24_candy = 2131232025;
  public static int ic_24_chat = 2131232026;
  public static int ic_24_checkbox = 2131232029;
  public static int ic_24_checkbox_mini = 2131232030;
  public static int ic_24_chevrone_down = 2131232031;
  public static int ic_24_chevrone_up = 2131232032;
  public static int ic_24_clear = 2131232033;
  public static int ic_24_clip = 2131232034;
  public static int ic_24_close_1 = 2131232035;
  public static int ic_24_close_2 = 2131232036;
  public static int ic_24_cloud_download = 2131232037;
  public static int ic_24_cloud_upload = 2131232038;
  public static int ic_24_coins_safe = 2131232039;
  public static int ic_24_context_menu = 2131232040;
  public static int ic_24_copy = 2131232041;
  public static int ic_24_cup = 2131232044;
  public static int ic_24_dislike = 2131232045;
  public static int ic_24_doc = 2131232046;
  public static int ic_24_dollar = 2131232048;
  public static int ic_24_dot = 2131232049;
  public static int ic_24_download = 2131232050;
  public static int ic_24_edit = 2131232051;
  public static int ic_24_energy = 2131232053;
  public static int ic_24_english = 2131232054;
  public static int ic_24_family = 2131232055;
  public static int ic_24_faq = 2131232056;
  public static int ic_24_fast_forward = 2131232057;
  public static int ic_24_folder = 2131232058;
  public static int ic_24_forward = 2131232060;
  public static int ic_24_functions = 2131232061;
  public static int ic_24_gamepad = 2131232062;
  public static int ic_24_gamepad_off = 2131232063;
  public static int ic_24_gift = 2131232064;
  public static int ic_24_goal = 2131232065;
  public static int ic_24_heart = 2131232066;
  public static int ic_24_heart_rate = 2131232069;
  public static int ic_24_help = 2131232070;
  public static int ic_24_history = 2131232072;
  public static int ic_24_home = 2131232073;
  public static int ic_24_id = 2131232074;
  public static int ic_24_image = 2131232075;
  public static int ic_24_infinite = 2131232076;
  public static int ic_24_info = 2131232077;
  public static int ic_24_lamp = 2131232078;
  public static int ic_24_layers = 2131232079;
  public static int ic_24_like = 2131232080;
  public static int ic_24_limit = 2131232081;
  public static int ic_24_link = 2131232082;
  public static int ic_24_list = 2131232083;
  public static int ic_24_lock = 2131232085;
  public static int ic_24_lock_2 = 2131232086;
  public static int ic_24_login = 2131232088;
  public static int ic_24_logout = 2131232089;
  public static int ic_24_magic = 2131232090;
  public static int ic_24_mail = 2131232091;
  public static int ic_24_mail_ok = 2131232092;
  public static int ic_24_map = 2131232093;
  public static int ic_24_massage = 2131232094;
  public static int ic_24_measure = 2131232096;
  public static int ic_24_megaphone = 2131232097;
  public static int ic_24_menu = 2131232098;
  public static int ic_24_mic_off = 2131232100;
  public static int ic_24_mic_on = 2131232101;
  public static int ic_24_movements = 2131232102;
  public static int ic_24_mts_junior = 2131232103;
  public static int ic_24_nav = 2131232104;
  public static int ic_24_news = 2131232106;
  public static int ic_24_off = 2131232107;
  public static int ic_24_ok = 2131232108;
  public static int ic_24_origami = 2131232109;
  public static int ic_24_p = 2131232110;
  public static int ic_24_pause = 2131232111;
  public static int ic_24_phone = 2131232112;
  public static int ic_24_phone_code = 2131232113;
  public static int ic_24_phone_protected = 2131232114;
  public static int ic_24_phone_vibro = 2131232115;
  public static int ic_24_pin = 2131232116;
  public static int ic_24_pin_off = 2131232118;
  public static int ic_24_pins = 2131232119;
  public static int ic_24_place_1 = 2131232120;
  public static int ic_24_place_2 = 2131232121;
  public static int ic_24_place_in = 2131232122;
  public static int ic_24_place_out = 2131232123;
  public static int ic_24_play_1 = 2131232124;
  public static int ic_24_play_2 = 2131232125;
  public static int ic_24_plus = 2131232126;
  public static int ic_24_premium_icon = 2131232127;
  public static int ic_24_pressure = 2131232128;
  public static int ic_24_qr = 2131232129;
  public static int ic_24_rapid_acceleration = 2131232130;
  public static int ic_24_redo = 2131232131;
  public static int ic_24_refresh_1 = 2131232132;
  public static int ic_24_refresh_2 = 2131232133;
  public static int ic_24_repost = 2131232134;
  public static int ic_24_safe_planet = 2131232135;
  public static int ic_24_satellite = 2131232136;
  public static int ic_24_school = 2131232137;
  public static int ic_24_search = 2131232138;
  public static int ic_24_settings_1 = 2131232139;
  public static int ic_24_settings_2 = 2131232140;
  /**
   * Three names in a row differ after "sh", in "sharing_android", "sharing_ios" and "shering_2".
   * They take 2131232141, 2131232142 and 2131232143 in that order because 'a' sorts before 'e'.
   */
  public static int ic_24_sharing_android = 2131232141;
  public static int ic_24_sharing_ios = 2131232142;
  public static int ic_24_shering_2 = 2131232143;
  public static int ic_24_shield = 2131232144;
  public static int ic_24_shop = 2131232145;
  public static int ic_24_signal = 2131232146;
  public static int ic_24_sleep = 2131232147;
  public static int ic_24_smile = 2131232148;
  public static int ic_24_sound_off = 2131232150;
  public static int ic_24_sound_on = 2131232151;
  public static int ic_24_speed = 2131232152;
  public static int ic_24_spinner = 2131232153;
  public static int ic_24_star = 2131232154;
  public static int ic_24_stat = 2131232155;
  public static int ic_24_steps = 2131232156;
  public static int ic_24_sticker = 2131232157;
  public static int ic_24_stop = 2131232158;
  public static int ic_24_support = 2131232159;
  public static int ic_24_target = 2131232160;
  public static int ic_24_task = 2131232161;
  public static int ic_24_temperature = 2131232162;
  public static int ic_24_text_label_1 = 2131232164;
  public static int ic_24_text_label_2 = 2131232165;
  public static int ic_24_text_label_3 = 2131232166;
  public static int ic_24_text_label_4 = 2131232167;
  public static int ic_24_text_label_5 = 2131232168;
  public static int ic_24_text_label_6 = 2131232169;
  public static int ic_24_time = 2131232170;
  public static int ic_24_trash = 2131232171;
  public static int ic_24_turn_left = 2131232172;
  public static int ic_24_turn_right = 2131232173;
  public static int ic_24_undo = 2131232174;
  public static int ic_24_unlock = 2131232175;
  public static int ic_24_unlocked = 2131232176;
  public static int ic_24_upload = 2131232178;
  public static int ic_24_user = 2131232179;
  public static int ic_24_users = 2131232180;
  /**
   * Two names differ by one letter, "vdeo" against "video". They still get adjacent values
   * 2131232181 and 2131232182; any caller must use the exact spelling written here.
   */
  public static int ic_24_vdeo_on = 2131232181;
  public static int ic_24_video_off = 2131232182;
  public static int ic_24_voice = 2131232183;
  public static int ic_24_watch = 2131232184;
  public static int ic_24_watch_vibro = 2131232185;
  public static int ic_24_www = 2131232186;
  /**
   * Six names share one prefix and fill 2131232266 through 2131232271 without a gap. Each base
   * name is followed by its "_low" variant, so the pairs are 2131232266 and 2131232267, 2131232268
   * and 2131232269, and 2131232270 and 2131232271.
   */
  public static int ic_call_answer = 2131232266;
  public static int ic_call_answer_low = 2131232267;
  public static int ic_call_answer_video = 2131232268;
  public static int ic_call_answer_video_low = 2131232269;
  public static int ic_call_decline = 2131232270;
  public static int ic_call_decline_low = 2131232271;
  /**
   * Two single names sit far apart from their neighbours: 2131232328 and 2131232414, with 85
   * unnamed integers between them.
   */
  public static int ic_clock_black_24dp = 2131232328;
  public static int ic_keyboard_black_24dp = 2131232414;
  /**
   * The "m3" names sort before the "mtrl" ones because '3' orders below 't'. That gives 2131232432
   * to 2131232434 here and 2131232459 onward for the next four names.
   */
  public static int ic_m3_chip_check = 2131232432;
  public static int ic_m3_chip_checked_circle = 2131232433;
  public static int ic_m3_chip_close = 2131232434;
  public static int ic_mtrl_checked_circle = 2131232459;
  public static int ic_mtrl_chip_checked_black = 2131232460;
  public static int ic_mtrl_chip_checked_circle = 2131232461;
  public static int ic_mtrl_chip_close_circle = 2131232462;
  /**
   * Seven names fill 2131232838 through 2131232844 contiguously, after a gap of 375 values from
   * 2131232462.
   */
  public static int m3_popupmenu_background_overlay = 2131232838;
  public static int m3_radiobutton_ripple = 2131232839;
  public static int m3_selection_control_ripple = 2131232840;
  public static int m3_tabs_background = 2131232841;
  public static int m3_tabs_line_indicator = 2131232842;
  public static int m3_tabs_rounded_line_indicator = 2131232843;
  public static int m3_tabs_transparent_background = 2131232844;
  /**
   * Ten names run from 2131232855 to 2131232864 with no holes, one value per line.
   */
  public static int material_cursor_drawable = 2131232855;
  public static int material_ic_calendar_black_24dp = 2131232856;
  public static int material_ic_clear_black_24dp = 2131232857;
  public static int material_ic_edit_black_24dp = 2131232858;
  public static int material_ic_keyboard_arrow_left_black_24dp = 2131232859;
  public static int material_ic_keyboard_arrow_next_black_24dp = 2131232860;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232861;
  public static int material_ic_keyboard_arrow_right_black_24dp = 2131232862;
  public static int material_ic_menu_arrow_down_black_24dp = 2131232863;
  public static int material_ic_menu_arrow_up_black_24dp = 2131232864;
  /**
   * This block of 37 names covers 2131232879 through 2131232915 without a single hole: 2131232915
   * − 2131232879 + 1 = 37. The names with longer suffixes sort after their shorter prefixes, for
   * example the plain checkbox button name at 2131232880 before its "_checked_unchecked" form at
   * 2131232881.
   */
  public static int mtrl_bottomsheet_drag_handle = 2131232879;
  /**
   * The longer names fall between shorter ones by plain character order:
   * "button_checked_unchecked" at 2131232881 comes before "button_icon" at 2131232882 because 'c'
   * sorts before 'i'.
   */
  public static int mtrl_checkbox_button = 2131232880;
  public static int mtrl_checkbox_button_checked_unchecked = 2131232881;
  public static int mtrl_checkbox_button_icon = 2131232882;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131232883;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 2131232884;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131232885;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232886;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 2131232887;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232888;
  public static int mtrl_checkbox_button_unchecked_checked = 2131232889;
  public static int mtrl_dialog_background = 2131232890;
  public static int mtrl_dropdown_arrow = 2131232891;
  public static int mtrl_ic_arrow_drop_down = 2131232892;
  public static int mtrl_ic_arrow_drop_up = 2131232893;
  public static int mtrl_ic_cancel = 2131232894;
  public static int mtrl_ic_check_mark = 2131232895;
  public static int mtrl_ic_checkbox_checked = 2131232896;
  public static int mtrl_ic_checkbox_unchecked = 2131232897;
  public static int mtrl_ic_error = 2131232898;
  public static int mtrl_ic_indeterminate = 2131232899;
  public static int mtrl_navigation_bar_item_background = 2131232900;
  public static int mtrl_popupmenu_background = 2131232901;
  public static int mtrl_popupmenu_background_overlay = 2131232902;
  /**
   * The thumb names interleave by suffix order rather than by meaning. "thumb" is 2131232903,
   * "thumb_checked" 2131232904 and "thumb_checked_pressed" 2131232905, and
   * "thumb_unchecked_pressed" is last at 2131232912.
   */
  public static int mtrl_switch_thumb = 2131232903;
  public static int mtrl_switch_thumb_checked = 2131232904;
  public static int mtrl_switch_thumb_checked_pressed = 2131232905;
  public static int mtrl_switch_thumb_checked_unchecked = 2131232906;
  public static int mtrl_switch_thumb_pressed = 2131232907;
  public static int mtrl_switch_thumb_pressed_checked = 2131232908;
  public static int mtrl_switch_thumb_pressed_unchecked = 2131232909;
  public static int mtrl_switch_thumb_unchecked = 2131232910;
  public static int mtrl_switch_thumb_unchecked_checked = 2131232911;
  public static int mtrl_switch_thumb_unchecked_pressed = 2131232912;
  public static int mtrl_switch_track = 2131232913;
  public static int mtrl_switch_track_decoration = 2131232914;
  public static int mtrl_tabs_default_indicator = 2131232915;
  /**
   * Single value 2131232927, 12 past the previous field's 2131232915.
   */
  public static int navigation_empty_icon = 2131232927;
  /**
   * Twelve names take 2131232968 through 2131232979 without holes. The next field skips 2131232980
   * and uses 2131232981.
   */
  public static int notification_action_background = 2131232968;
  public static int notification_bg = 2131232969;
  public static int notification_bg_low = 2131232970;
  public static int notification_bg_low_normal = 2131232971;
  public static int notification_bg_low_pressed = 2131232972;
  public static int notification_bg_normal = 2131232973;
  public static int notification_bg_normal_pressed = 2131232974;
  public static int notification_icon_background = 2131232975;
  public static int notification_oversize_large_icon_bg = 2131232976;
  public static int notification_template_icon_bg = 2131232977;
  public static int notification_template_icon_low_bg = 2131232978;
  public static int notification_tile_bg = 2131232979;
  public static int notify_panel_notification_icon_bg = 2131232981;
  /**
   * Three names, but only two values are adjacent: 2131233088 and 2131233089. Then 2131233090 and
   * 2131233091 are skipped before 2131233092.
   */
  public static int ratingbar_drawable_common_default = 2131233088;
  public static int ratingbar_drawable_common_selected = 2131233089;
  public static int ratingbar_selector_common = 2131233092;
  /**
   * Isolated value 2131233269, 177 past the previous field's 2131233092.
   */
  public static int test_level_drawable = 2131233269;
  /**
   * The last two fields hold the highest values in the class, 2131233283 and 2131233284. Any field
   * added after them in name order would need a value above 2131233284 to keep the ascending
   * pattern.
   */
  public static int tooltip_frame_dark = 2131233283;
  /**
   * Final field; the class ends here with 549 fields declared from the first value 2131231043 to
   * this value 2131233284, strictly increasing throughout.
   */
  public static int tooltip_frame_light = 2131233284;
}
