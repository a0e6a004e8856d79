/*
 * Binds names to int identifiers as public static int fields that other code reads through the
 * class name, with no methods and no state beyond these fields. Values strictly ascend down the
 * listing, from 2132017194 at the top to 2132022025 at the bottom, so no two fields share a value.
 * Runs of related names take consecutive values, but the gaps between runs are uneven, so a value
 * can be found only through its own field, never computed from another.
 */
package org.nordatra.app;

public final class R$string {
    /**
     * None of these fields is final, so none is a compile-time constant. A reader loads the
     * current value at run time, the field cannot serve as a switch case label, and an assignment
     * from anywhere would change the value for every later reader. The first two values,
     * 2132017194 and 2132017197, already skip two numbers, so the sequence is not dense.
     */
    public static int activity_sound_main_page_listen_price_welcome_minutes_for = 2132017194;
    public static int add_child_article_button = 2132017197;
    /**
     * From here through alice_title the values are contiguous: 24 fields hold 2132017221 through
     * 2132017244, since 2132017221 + 23 = 2132017244. Inside such a run a field equals its
     * neighbour above plus one, but that holds only while no field is added or removed in the run,
     * so code should name each field rather than offset from another.
     */
    public static int alice = 2132017221;
    public static int alice_ask_description = 2132017222;
    public static int alice_ask_title = 2132017223;
    public static int alice_cant_connect = 2132017224;
    public static int alice_cant_connect_action = 2132017225;
    public static int alice_connected = 2132017226;
    public static int alice_help = 2132017227;
    public static int alice_no_internet = 2132017228;
    public static int alice_no_internet_action = 2132017229;
    public static int alice_retry = 2132017230;
    public static int alice_service_unavailable = 2132017231;
    public static int alice_service_unavailable_action = 2132017232;
    /**
     * The numbered suffixes follow their number: subtitle_n is 2132017232 + n and title_n is
     * 2132017235 + n for n from 1 to 3. So title_n minus subtitle_n is 3 for each n, e.g.
     * 2132017236 − 2132017233 for n = 1.
     */
    public static int alice_start_subtitle_1 = 2132017233;
    public static int alice_start_subtitle_2 = 2132017234;
    public static int alice_start_subtitle_3 = 2132017235;
    public static int alice_start_title_1 = 2132017236;
    public static int alice_start_title_2 = 2132017237;
    public static int alice_start_title_3 = 2132017238;
    public static int alice_success_button = 2132017239;
    public static int alice_success_description = 2132017240;
    public static int alice_success_help = 2132017241;
    public static int alice_success_title = 2132017242;
    public static int alice_timeout_code = 2132017243;
    public static int alice_title = 2132017244;
    /**
     * The sequence jumps here from 2132017244 to 2132017306, leaving the 61 values between the two
     * runs unused by this class. After 2132017307 comes 2132017310, a further gap of two.
     */
    public static int app_stat_banner_kids_360_text = 2132017306;
    public static int app_stat_banner_kids_360_title = 2132017307;
    public static int app_stat_time_unit_day = 2132017310;
    /**
     * Three consecutive values, 2132017690 to 2132017692, are followed by a jump to 2132017696.
     * Each of these two groups of three is contiguous, but the two groups are not contiguous with
     * each other.
     */
    public static int banner_feature_smart_notification_about = 2132017690;
    public static int banner_feature_smart_notification_description = 2132017691;
    public static int banner_feature_smart_notification_title = 2132017692;
    public static int banner_function_bonus_activate = 2132017696;
    public static int banner_function_bonus_description = 2132017697;
    public static int banner_function_bonus_title = 2132017698;
    public static int button_action_about = 2132017751;
    public static int button_action_continue = 2132017752;
    public static int buy_screen_function_bonus_slide_message = 2132017754;
    /**
     * A larger jump, from 2132017754 to 2132018188, separates this field from the one above. The
     * run it starts, 2132018188 to 2132018189, is only two long before the next field skips to
     * 2132018382.
     */
    public static int code_screen_top_label_message = 2132018188;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2132018189;
    /**
     * The seven debug fields form one contiguous run, 2132018382 to 2132018388, so inside this run
     * the listing order is the value order.
     */
    public static int debug_enable_geo_web_socket_subtitle = 2132018382;
    public static int debug_enable_geo_web_socket_title = 2132018383;
    public static int debug_label = 2132018384;
    public static int debug_open_diagnostic = 2132018385;
    public static int debug_using_geo_url = 2132018386;
    public static int debug_using_prod = 2132018387;
    public static int debug_using_test = 2132018388;
    public static int default_web_client_id = 2132018393;
    public static int diagnostic_fail = 2132018416;
    public static int diagnostic_send = 2132018417;
    public static int diagnostic_title = 2132018418;
    public static int diagnostic_user_id = 2132018419;
    public static int discount_year_50_percent = 2132018437;
    /**
     * The emergency fields from here to emergency_function_title_header are contiguous: 20 fields
     * hold 2132018503 through 2132018522, since 2132018503 + 19 = 2132018522.
     */
    public static int emergency_dispatch_fail_body = 2132018503;
    public static int emergency_dispatch_fail_contact_support = 2132018504;
    public static int emergency_dispatch_fail_header = 2132018505;
    public static int emergency_dispatch_form_body = 2132018506;
    public static int emergency_dispatch_form_header = 2132018507;
    public static int emergency_dispatch_form_helper_link = 2132018508;
    public static int emergency_dispatch_form_your_childs_add_photo = 2132018509;
    public static int emergency_dispatch_form_your_childs_age = 2132018510;
    public static int emergency_dispatch_form_your_childs_name = 2132018511;
    public static int emergency_dispatch_form_your_childs_phone = 2132018512;
    public static int emergency_dispatch_form_your_childs_photo = 2132018513;
    public static int emergency_dispatch_form_your_childs_update_photo = 2132018514;
    public static int emergency_dispatch_form_your_full_name = 2132018515;
    public static int emergency_dispatch_name_function = 2132018516;
    public static int emergency_dispatch_name_menu = 2132018517;
    public static int emergency_dispatch_success_popup_body = 2132018518;
    public static int emergency_dispatch_success_popup_button_text = 2132018519;
    public static int emergency_dispatch_success_popup_header = 2132018520;
    public static int emergency_function_title_body = 2132018521;
    public static int emergency_function_title_header = 2132018522;
    public static int fd_screen_header_tariff = 2132018670;
    public static int firebase_database_url = 2132018701;
    /**
     * Values 2132018702 to 2132018704 here continue the run begun by the field just above at
     * 2132018701. A contiguous run can therefore span different name prefixes, as well as break
     * inside a single prefix.
     */
    public static int first_day_promo_header_title_huawei_ru = 2132018702;
    public static int first_day_promo_sub_title_huawei_ru = 2132018703;
    public static int first_day_screen_header_ab = 2132018704;
    public static int gcm_defaultSenderId = 2132018745;
    public static int google_api_key = 2132018974;
    public static int google_app_id = 2132018975;
    public static int google_crash_reporting_api_key = 2132018976;
    public static int google_storage_bucket = 2132018981;
    public static int hard_trial_app_stat_activate_button_text = 2132018984;
    public static int hard_trial_banner_button_text = 2132018985;
    public static int hard_trial_banner_subtitle_text = 2132018986;
    public static int hard_trial_banner_title_text = 2132018987;
    /**
     * This field alone holds 2132019006, with gaps on both sides: 2132018987 above and 2132019667
     * below.
     */
    public static int helper_settings_name = 2132019006;
    public static int map_page_banner_kids_360_text = 2132019667;
    public static int map_page_banner_kids_360_title = 2132019668;
    public static int needHelpChatBot_button_text = 2132019849;
    public static int partner_subscription_status_active = 2132020044;
    public static int pay_card_app_stat_limits_text_b = 2132020052;
    public static int pay_card_app_stat_premium_text_b = 2132020053;
    public static int pay_card_app_stat_text_b = 2132020054;
    /**
     * payment_slide_ab_n is 2132020057 + n for n from 1 to 5, e.g. payment_slide_ab_3 = 2132020057
     * + 3 = 2132020060. The three fields above end at 2132020054, leaving 2132020055 to 2132020057
     * unused.
     */
    public static int payment_slide_ab_1 = 2132020058;
    public static int payment_slide_ab_2 = 2132020059;
    public static int payment_slide_ab_3 = 2132020060;
    public static int payment_slide_ab_4 = 2132020061;
    public static int payment_slide_ab_5 = 2132020062;
    public static int permission_toast_samsung_battery_unmonitored_add = 2132020462;
    public static int permission_toast_samsung_battery_unmonitored_complete = 2132020463;
    public static int permission_toast_samsung_battery_unmonitored_list = 2132020464;
    public static int permission_toast_samsung_mobile_traffic_select = 2132020465;
    public static int permission_toast_samsung_mobile_traffic_switch_on = 2132020466;
    /**
     * From here through the last popup_live_minutes field, 37 fields hold 2132020638 through
     * 2132020674 without a gap, since 2132020638 + 36 = 2132020674. The next field skips
     * 2132020675.
     */
    public static int popup_child_cant_delete_action = 2132020638;
    public static int popup_child_cant_delete_detail = 2132020639;
    public static int popup_child_cant_delete_refund_action = 2132020640;
    public static int popup_child_cant_delete_refund_detail = 2132020641;
    public static int popup_child_cant_delete_refund_title = 2132020642;
    public static int popup_child_cant_delete_title = 2132020643;
    public static int popup_functions_usage_about = 2132020644;
    public static int popup_functions_usage_notifications = 2132020645;
    public static int popup_functions_usage_records = 2132020646;
    public static int popup_functions_usage_signals = 2132020647;
    public static int popup_functions_usage_title = 2132020648;
    public static int popup_kids_360_action_share = 2132020649;
    public static int popup_kids_360_options_list_calls = 2132020650;
    public static int popup_kids_360_options_list_limited = 2132020651;
    public static int popup_kids_360_options_list_locked = 2132020652;
    public static int popup_kids_360_options_list_title = 2132020653;
    public static int popup_kids_360_single_slide_text = 2132020654;
    public static int popup_kids_360_text_1 = 2132020655;
    public static int popup_kids_360_text_2 = 2132020656;
    public static int popup_kids_360_text_3 = 2132020657;
    public static int popup_kids_360_title_1 = 2132020658;
    public static int popup_kids_360_title_2 = 2132020659;
    public static int popup_kids_360_title_3 = 2132020660;
    public static int popup_kids_360_title_4 = 2132020661;
    public static int popup_kids_360_title_5 = 2132020662;
    public static int popup_live_minutes_instagram_action = 2132020663;
    public static int popup_live_minutes_instagram_bonus = 2132020664;
    public static int popup_live_minutes_instagram_description = 2132020665;
    public static int popup_live_minutes_instagram_title = 2132020666;
    public static int popup_live_minutes_vk_action = 2132020667;
    public static int popup_live_minutes_vk_bonus = 2132020668;
    public static int popup_live_minutes_vk_description = 2132020669;
    public static int popup_live_minutes_vk_title = 2132020670;
    public static int popup_live_minutes_youtube_action = 2132020671;
    public static int popup_live_minutes_youtube_bonus = 2132020672;
    public static int popup_live_minutes_youtube_description = 2132020673;
    public static int popup_live_minutes_youtube_title = 2132020674;
    /**
     * The phone-input fields restart contiguity at 2132020676, and the tariff popup fields after
     * them carry it on to 2132020685, giving ten values in a row for these ten fields.
     */
    public static int popup_phone_input_action = 2132020676;
    public static int popup_phone_input_detail = 2132020677;
    public static int popup_phone_input_header = 2132020678;
    public static int popup_phone_input_hint = 2132020679;
    public static int popup_phone_input_note = 2132020680;
    public static int popup_tariff_payment_button_subtitle_period_month = 2132020681;
    public static int popup_tariff_payment_button_subtitle_period_year = 2132020682;
    public static int popup_tariff_premium_discount_details = 2132020683;
    public static int popup_tariff_premium_discount_details_without_return = 2132020684;
    public static int popup_tariff_premium_discount_header = 2132020685;
    public static int project_id = 2132020694;
    public static int screen_button_about_tariff = 2132020956;
    public static int select_subscription_plan_info = 2132020968;
    public static int select_tariff_bottom_sheet_info_text = 2132020969;
    /**
     * splash_header_n_b is 2132021214 + n for n from 1 to 6, e.g. splash_header_6_b = 2132021220.
     */
    public static int splash_header_1_b = 2132021215;
    public static int splash_header_2_b = 2132021216;
    public static int splash_header_3_b = 2132021217;
    public static int splash_header_4_b = 2132021218;
    public static int splash_header_5_b = 2132021219;
    public static int splash_header_6_b = 2132021220;
    public static int subscription_dialog_megafon_message = 2132021484;
    /**
     * The boy and girl runs sit back to back: boy_n is 2132021539 + n and girl_n is 2132021545 + n
     * for n from 1 to 6. So girl_n − boy_n is 6, e.g. 2132021546 − 2132021540 for n = 1.
     */
    public static int subscription_message_boy_1 = 2132021540;
    public static int subscription_message_boy_2 = 2132021541;
    public static int subscription_message_boy_3 = 2132021542;
    public static int subscription_message_boy_4 = 2132021543;
    public static int subscription_message_boy_5 = 2132021544;
    public static int subscription_message_boy_6 = 2132021545;
    public static int subscription_message_girl_1 = 2132021546;
    public static int subscription_message_girl_2 = 2132021547;
    public static int subscription_message_girl_3 = 2132021548;
    public static int subscription_message_girl_4 = 2132021549;
    public static int subscription_message_girl_5 = 2132021550;
    public static int subscription_message_girl_6 = 2132021551;
    /**
     * The longest contiguous run starts here: 70 fields, from tariff_activity_title to
     * tariffs_6_trying_period, hold 2132021600 through 2132021669, since 2132021600 + 69 =
     * 2132021669.
     */
    public static int tariff_activity_title = 2132021600;
    public static int tariff_card_function_detail_app_stat_free = 2132021601;
    public static int tariff_card_function_detail_app_stat_paid = 2132021602;
    public static int tariff_card_function_detail_history_free = 2132021603;
    public static int tariff_card_function_detail_history_paid = 2132021604;
    public static int tariff_card_function_detail_live_free = 2132021605;
    public static int tariff_card_function_detail_live_paid = 2132021606;
    public static int tariff_card_function_detail_notification = 2132021607;
    public static int tariff_card_function_detail_record = 2132021608;
    public static int tariff_card_function_detail_signal_free = 2132021609;
    public static int tariff_card_function_detail_signal_paid = 2132021610;
    public static int tariff_card_function_header_app_stat = 2132021611;
    public static int tariff_card_function_header_history = 2132021612;
    public static int tariff_card_function_header_live = 2132021613;
    public static int tariff_card_function_header_notification = 2132021614;
    public static int tariff_card_function_header_record = 2132021615;
    public static int tariff_card_function_header_signal = 2132021616;
    public static int tariff_card_function_item_app_stat = 2132021617;
    public static int tariff_card_function_item_geo = 2132021618;
    public static int tariff_card_function_item_history = 2132021619;
    public static int tariff_card_function_item_live = 2132021620;
    public static int tariff_card_function_item_place_notification = 2132021621;
    public static int tariff_card_function_item_signal = 2132021622;
    public static int tariff_card_function_unlimited = 2132021623;
    public static int tariff_card_price_block_cost_and_currency = 2132021624;
    public static int tariff_card_price_block_currency = 2132021625;
    public static int tariff_card_price_block_period = 2132021626;
    public static int tariff_card_select_button = 2132021627;
    public static int tariff_card_select_button_use = 2132021628;
    public static int tariff_free_records_blocked_header = 2132021629;
    public static int tariff_map_banner_message = 2132021630;
    public static int tariff_movements_blocked_header = 2132021631;
    public static int tariff_standard_records_blocked_header = 2132021632;
    public static int tariff_standard_year_price_test_value = 2132021633;
    public static int tariff_standard_year_price_value = 2132021634;
    public static int tariff_subscription_bottom_info = 2132021635;
    public static int tariffs_6_bottom_info = 2132021636;
    public static int tariffs_6_buy_action = 2132021637;
    public static int tariffs_6_common_downloading_desc = 2132021638;
    public static int tariffs_6_common_downloading_title = 2132021639;
    public static int tariffs_6_common_history_desc = 2132021640;
    public static int tariffs_6_common_history_title = 2132021641;
    public static int tariffs_6_common_listening_desc = 2132021642;
    public static int tariffs_6_common_listening_title = 2132021643;
    public static int tariffs_6_common_location_desc = 2132021644;
    public static int tariffs_6_common_location_title = 2132021645;
    public static int tariffs_6_common_notification_desc = 2132021646;
    public static int tariffs_6_common_notification_title = 2132021647;
    public static int tariffs_6_common_recording_desc = 2132021648;
    public static int tariffs_6_common_recording_title = 2132021649;
    public static int tariffs_6_common_signal_desc = 2132021650;
    public static int tariffs_6_common_signal_title = 2132021651;
    public static int tariffs_6_common_stat_desc = 2132021652;
    public static int tariffs_6_common_stat_title = 2132021653;
    public static int tariffs_6_free = 2132021654;
    public static int tariffs_6_head_premium_desc = 2132021655;
    public static int tariffs_6_head_premium_title = 2132021656;
    /**
     * tariffs_6_head_standart_desc_n is 2132021656 + n for n from 1 to 5, and the _title field
     * comes next at 2132021662.
     */
    public static int tariffs_6_head_standart_desc_1 = 2132021657;
    public static int tariffs_6_head_standart_desc_2 = 2132021658;
    public static int tariffs_6_head_standart_desc_3 = 2132021659;
    public static int tariffs_6_head_standart_desc_4 = 2132021660;
    public static int tariffs_6_head_standart_desc_5 = 2132021661;
    public static int tariffs_6_head_standart_title = 2132021662;
    public static int tariffs_6_premium = 2132021663;
    public static int tariffs_6_price = 2132021664;
    public static int tariffs_6_standart = 2132021665;
    public static int tariffs_6_sub_action = 2132021666;
    public static int tariffs_6_sub_title = 2132021667;
    public static int tariffs_6_title = 2132021668;
    public static int tariffs_6_trying_period = 2132021669;
    /**
     * Seven test fields hold 2132021699 through 2132021705, after a gap from 2132021669 that
     * leaves 29 values unused.
     */
    public static int test_api_url = 2132021699;
    public static int test_make_purchase = 2132021700;
    public static int test_mvi_sample = 2132021701;
    public static int test_native_offers = 2132021702;
    public static int test_notifications = 2132021703;
    public static int test_show_purchases = 2132021704;
    public static int test_user_settings = 2132021705;
    /**
     * The ten fields from here hold 2132021815 through 2132021824 in listing order.
     */
    public static int trial_payment_slide_continue = 2132021815;
    public static int trial_payment_slide_discount = 2132021816;
    public static int trial_payment_slide_header = 2132021817;
    public static int trial_payment_slide_info = 2132021818;
    public static int trial_payment_slide_option_app_stat = 2132021819;
    public static int trial_payment_slide_option_geo = 2132021820;
    public static int trial_payment_slide_option_history = 2132021821;
    public static int trial_payment_slide_option_record = 2132021822;
    public static int trial_payment_slide_option_signal = 2132021823;
    public static int trial_payment_slide_period = 2132021824;
    /**
     * The last two fields, 2132022024 and 2132022025, carry the highest values in the class. Any
     * value above 2132022025 or below 2132017194 therefore matches no field here.
     */
    public static int watch_giveaway_bottom_text = 2132022024;
    public static int watch_giveaway_top_text = 2132022025;

    /**
     * The private constructor means no code outside the class can create an instance. Because the
     * class is also final, its fields are reached only statically, through R$string.
     */
    private R$string() {
    }
}
