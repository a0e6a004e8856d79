/*
 * Declares a fixed set of public static final String constants and nothing else: no methods, no
 * instances and no mutable state, so any class can read them directly as AnalyticsConst.NAME. Most
 * values are lowercase snake_case words, a few are camelCase keys and two are digit-only strings.
 * Several constants share their value with another constant, so a check on the string alone cannot
 * tell those pairs apart. Renaming a constant only affects source that refers to it, while editing
 * a value changes the string that every reader gets.
 */
package org.nordatra.app.analytics;

/**
 * Each field is a constant variable initialised from a literal, so javac copies its value into
 * every class that reads it; after editing a value, recompile all users or they keep the old
 * string. Two constants with equal values cannot both be case labels in one switch, because that
 * is a duplicate label error.
 */
public class AnalyticsConst {
    public static final String CONNECT_PHONE = "connect_phone";
    public static final String INPUT_EMAIL = "input_email";
    public static final String CONNECT_FAMILY = "connect_to_family";
    public static final String SELECT_DEVICE_SCREEN = "screen_select_device";
    public static final String CONNECT_WATCH = "connect_watch";
    public static final String WATCH_ONBOARDING = "watch_onboarding";
    /**
     * Same value as EXTRA_SELECTED_CHILD_DEVICE on the next line, so either name yields the
     * identical string.
     */
    public static final String EXTRA_CHILD_DEVICE = "selected_child_device";
    public static final String EXTRA_SELECTED_CHILD_DEVICE = "selected_child_device";

    /**
     * From here some values switch to camelCase, for example "orderId"; spelling and case are part
     * of the value, so "orderid" would be a different string.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_VARIANT = "variant";
    public static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_FUNCTION = "function";
    public static final String EXTRA_CAMPAIGN = "campaign";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_CHILD = "child";
    public static final String EXTRA_DEBUG = "debug";
    public static final String EXTRA_CONTRACT_ID = "contract_id";
    /**
     * The two-letter value does not spell out the constant's name; anything matching it must use
     * this literal exactly as written.
     */
    public static final String EXTRA_REFERRER = "ar";
    /**
     * REFERRER_APP_STAT and EXTRA_APP_STAT both hold "app_stat", so code receiving that string
     * cannot tell which constant produced it.
     */
    public static final String REFERRER_APP_STAT = "app_stat";
    public static final String EXTRA_APP_STAT = "app_stat";
    /**
     * Holds "url", the same value as EXTRA_URL below.
     */
    public static final String EXTRA_URL_REFERER = "url";

    /**
     * Equal to REFERRER_PLACES further down; EXTRA_SIGNAL likewise equals REFERRER_SIGNAL.
     */
    public static final String EXTRA_PLACES = "places";
    public static final String EXTRA_URL = "url";
    /**
     * Same string as TYPE_MINUTES; in the same way TYPE_MONTH equals PRODUCT_MONTH and TYPE_YEAR
     * equals PRODUCT_YEAR, so a switch over these strings can list only one constant of each pair.
     */
    public static final String EXTRA_MINUTES = "minutes";
    public static final String EXTRA_SIGNAL = "signal";
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_GEO_SLIDE = "geo_slide";
    public static final String EXTRA_IS_PENDING = "isPending";
    public static final String EXTRA_SESSION_NUMBER = "sessionNumber";
    public static final String TYPE_MINUTES = "minutes";
    public static final String TYPE_MONTH = "month";
    public static final String TYPE_YEAR = "year";
    public static final String TYPE_MAIN = "main";
    public static final String EXTRA_FROM = "from";
    public static final String FROM_ONBOARDING = "onboarding";
    public static final String FROM_FAMILY = "add_family";
    public static final String PRODUCT_MONTH = "month";
    public static final String PRODUCT_UNLIM = "unlim";
    public static final String FROM_MINUTES_SWITCH = "unlim_minutes_switch";
    /**
     * A digit string, not a number: compare it with equals against text such as "180", never with
     * an int. Note also that PRODUCT_30 is "30" while PRODUCT_WELCOME_30 is the separate value
     * "welcome_30".
     */
    public static final String PRODUCT_180 = "180";
    public static final String PRODUCT_YEAR = "year";
    public static final String TYPE_UPGRADE = "upgrade";
    public static final String OPTION_NEW = "new";
    public static final String OPTION_OLD = "old";
    /**
     * Differs from PRODUCT_MONTH_WITH_30_MINUTES ("month_with_30_minutes"), so the two are not
     * interchangeable even though both end in with_30_minutes.
     */
    public static final String OPTION_SUBSCRIPTION_WITH_30_MINUTES = "subscription_with_30_minutes";


    public static final String FROM_ADD_MINUTES = "add_minutes";
    public static final String PRODUCT_30 = "30";
    public static final String TYPE_REGULAR = "regular";
    public static final String PRODUCT_MONTH_WITH_30_MINUTES = "month_with_30_minutes";
    public static final String OPTION_INSTRUCTIONS = "instructions";
    public static final String BUY_SCREEN_BILLING_NOT_AVAILABLE = "buy_screen_billing_not_available";
    public static final String SCREEN_SUCCESS_PAYMENT = "screen_success_payment";
    /**
     * Despite the SCREEN_ prefix, this value and the next begin with "button_", so grouping by
     * constant name and grouping by value give different sets.
     */
    public static final String SCREEN_PAYMENT_SUCCESS_CLOSED = "button_success_payment_close_clicked";
    public static final String SCREEN_PAYMENT_SUCCESS_SHARE_FREE = "button_success_payment_share_free_clicked";

    /**
     * The web variants put "screen" after the other words, as in "web_success_payment_screen",
     * while the in-app value is "screen_success_payment"; a prefix or pattern match written for
     * one form misses the other.
     */
    public static final String WEB_SCREEN_SUCCESS_PAYMENT = "web_success_payment_screen";
    public static final String WEB_SCREEN_PAYMENT_SUCCESS_CLOSED = "web_success_payment_screen_close";
    public static final String WEB_SCREEN_PAYMENT_SUCCESS_NEXT = "web_success_payment_screen_next";
    public static final String EXTRA_APP_VERSION = "appVersion";
    public static final String EXTRA_DEVICE_TYPE = "deviceType";
    public static final String EXTRA_CHILD_ID = "childId";
    public static final String EXTRA_DEVICE_UID = "deviceUid";
    public static final String PRODUCT_WELCOME_30 = "welcome_30";
    /**
     * PARENT_ values start with "parent_activity_" except PARENT_MAIN_SCREEN, whose value is
     * "open_parent_activity", so a startsWith check on that prefix skips it.
     */
    public static final String PARENT_SCREEN_CHILD_ACHIEVEMENT = "parent_activity_show_child_achievement_popup";
    public static final String WATCH_BUY_YEAR_CANCELED = "subscription_watch_24_screen_buy_year_canceled";
    public static final String PARENT_MAIN_SCREEN = "open_parent_activity";
    public static final String ONBOARDING_SHARE_FAMILY_ACTION= "onboarding_share_family_action";
    public static final String ONBOARDING_SHARE_METHOD = "onboarding_share_method";
    public static final String LIVE_MINUTES_SUCCESS = "free_minutes_share_get_minutes_success";
    public static final String LISTEN_LIVE_SHOW_MINUTES_ENDS_POPUP = "listen_live_show_minutes_ends_popup";
    public static final String LISTEN_LIVE_GET_FREE_MINUTES_ERROR = "listen_live_get_free_minutes_error";
    public static final String LISTEN_RECORD_SHOW_FREE_RECORDS_END = "listen_record_show_free_records_end";
    /**
     * BUY_SCREEN is a prefix of every buy_screen_ value, including
     * BUY_SCREEN_BILLING_NOT_AVAILABLE above, so startsWith(BUY_SCREEN) matches all five; use
     * equals to single one out.
     */
    public static final String BUY_SCREEN = "buy_screen";
    public static final String BUY_SCREEN_CLOSED = "buy_screen_close";
    public static final String BUY_SCREEN_BUY_CLICKED = "buy_screen_buy_clicked";
    public static final String BUY_SCREEN_BUY_SUCCESS = "buy_screen_buy_success";
    public static final String POPUP_TARIFF_UPGRADE = "plan_upgrade_popup";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_FMK_SKU = "fmkSku";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_PAYWALL = "paywall";
    public static final String EXTRA_PRICE_GROUP = "price_group";
    /**
     * TYPE_FOREVER ("forever") is a prefix of TYPE_FOREVER_MONTH ("forever_month"), so test with
     * equals, not startsWith, to keep them apart.
     */
    public static final String TYPE_FOREVER = "forever";
    public static final String TYPE_FOREVER_MONTH = "forever_month";
    /**
     * TYPE_NO and TYPE_YES below hold the same "no" and "yes" strings that
     * EventsAnalytics.setLikeBlogPosts writes as its answer value.
     */
    public static final String TYPE_NO = "no";
    public static final String TYPE_TRANSPARENT = "transparent";
    public static final String DASHBOARD_SCREEN = "screen_subscription_dashboard";
    public static final String EXTRA_MONTH_TO_YEAR_UPGRADE = "month_to_year_upgrade";
    public static final String TYPE_YES = "yes";
    public static final String DASHBOARD_TO_LISTENING = "dashboard_button_go_to_listening";
    public static final String DASHBOARD_TO_PAYMENT = "dashboard_button_go_to_payment";
    public static final String DASHBOARD_UPDATE_TO_YEAR = "dashboard_button_update_subscription_to_year";
    public static final String DASHBOARD_BUY_MINUTES = "dashboard_button_buy_minutes_month";
    public static final String DASHBOARD_FIRST_DAY_YEAR = "dashboard_button_first_day_year";
    public static final String DASHBOARD_GOOGLE_PLAY_SETTINGS = "dashboard_button_go_to_google_play_subscriptions_settings";
    /**
     * BANNER_MAP_PAGE is a prefix of the four banner values that follow, so startsWith on it
     * matches all five map_page_banner strings.
     */
    public static final String BANNER_MAP_PAGE = "map_page_banner";
    public static final String BANNER_EXPIRE = "map_page_banner_expire";
    public static final String BANNER_WATCH_ONBOARDING = "map_page_banner_watch_onboarding";
    public static final String BANNER_UPDATE = "map_page_banner_update_app";
    public static final String BANNER_SPECIAL_OFFER = "map_page_banner_special_offer";
    public static final String SIGNAL_OPEN_FUNCTION = "open_function_noise";
    public static final String EXTRA_BUTTON = "button";
    /**
     * Unlike this value, the seven values below carry no popup prefix, so a value such as
     * "purchase_success" on its own does not show which popup it belongs to.
     */
    public static final String POPUP_WATCH_ONBOARDING_HOST = "popup_watch_onboarding";
    public static final String POPUP_WATCH_ONBOARDING_ACTION_OPEN = "action_open";
    public static final String POPUP_WATCH_ONBOARDING_ACTION_CHANGE_PAGE = "action_change_page";
    public static final String POPUP_WATCH_ONBOARDING_PURCHASE_SUCCESS = "purchase_success";
    public static final String POPUP_WATCH_ONBOARDING_PURCHASE_REQUEST_FAILED = "purchase_request_failed";
    public static final String POPUP_WATCH_ONBOARDING_PURCHASE_FAILED = "purchase_failed";
    public static final String POPUP_WATCH_ONBOARDING_PURCHASE_RESTORED = "purchase_restored";
    public static final String POPUP_WATCH_ONBOARDING_USER_ATTEMPT_TO_CLOSE = "user_attempt_to_close";
    public static final String PARENT_SCREEN_WATCH_LICENSE = "parent_activity_watch_license";
    public static final String PARENT_SCREEN_WATCH_ONBOARDING = "parent_activity_show_watch_onboarding";
    public static final String PROMO_BANNER_EXTRA = "banner";
    /**
     * These two values lack the pingo_ prefix that the remaining PINGO_ values share.
     */
    public static final String PINGO_HOME_ALREADY_SET = "home_already_set";
    public static final String PINGO_GENDER_ALREADY_SET = "gender_already_set";
    public static final String PINGO_SCREEN_FIRST_GEO_SHOWN = "pingo_screen_first_geo_shown";
    /**
     * Only five counts have a value here (3, 10, 20, 30, 40); any other count has no matching
     * constant.
     */
    public static final String PINGO_SCREEN_LOAD_GEO_3 = "pingo_screen_load_geo_shown_3";
    public static final String PINGO_SCREEN_LOAD_GEO_10 = "pingo_screen_load_geo_shown_10";
    public static final String PINGO_SCREEN_LOAD_GEO_20 = "pingo_screen_load_geo_shown_20";
    public static final String PINGO_SCREEN_LOAD_GEO_30 = "pingo_screen_load_geo_shown_30";
    public static final String PINGO_SCREEN_LOAD_GEO_40 = "pingo_screen_load_geo_shown_40";
    public static final String PINGO_SCREEN_CUSTOM_PHOTO_SHOWN = "pingo_screen_custom_photo_shown";
    public static final String PINGO_SCREEN_INTERNET_ERROR_CLICKED_REPEAT = "pingo_screen_internet_error_clicked_repeat";
    public static final String PINGO_SCREEN_INTERNET_ERROR_SHOWN = "pingo_screen_internet_error_shown";
    public static final String PINGO_SCREEN_SERVER_ERROR_CLICKED_REPEAT = "pingo_screen_server_error_clicked_repeat";
    public static final String PINGO_SCREEN_SERVER_ERROR_SHOWN = "pingo_screen_server_error_shown";
    public static final String PINGO_SCREEN_SET_HOME_POPUP_CLOSED = "pingo_screen_set_home_popup_closed";
    public static final String PINGO_SCREEN_SET_HOME_POPUP_SHOWN = "pingo_screen_set_home_popup_shown";
    public static final String PINGO_SCREEN_SET_HOME_POPUP_CLICKED_SAVE = "pingo_screen_set_home_popup_clicked_save";
    public static final String PINGO_SCREEN_GREAT_PARENT_SHOWN = "pingo_screen_great_parent_shown";
    public static final String PINGO_SCREEN_GREAT_PARENT_CLICKED_YES = "pingo_screen_great_parent_clicked_yes";
    public static final String PINGO_FIRST_GEO_POPUP_SHOWN = "pingo_first_geo_popup_shown";
    public static final String PINGO_FIRST_GEO_POPUP_CLICKED_NEXT = "pingo_first_geo_popup_clicked_next";
    /**
     * The name ends in SHOW but the value ends in "_shown", matching the other shown values rather
     * than the name.
     */
    public static final String PINGO_SCREEN_LOAD_GEO_FAILED_SHOW = "pingo_screen_load_geo_failed_shown";
    public static final String PINGO_SCREEN_LOAD_GEO_FAILED_CLICKED_SEARCH = "pingo_screen_load_geo_failed_clicked_search";
    public static final String PINGO_SCREEN_LOAD_GEO_FAILED_CLICKED_HELP = "pingo_screen_load_geo_failed_clicked_help";
    public static final String PINGO_SCREEN_LOCATION_PERMISSION_POPUP_SHOWN = "pingo_screen_location_permission_popup_shown";
    public static final String PARENT_SCREEN_KIDS_360_POPUP = "parent_activity_show_kids_360_popup";
    public static final String PARENT_SCREEN_MEGAFON = "parent_activity_show_megafon_popup";
    public static final String BANNER_APP_STAT_KIDS_360_SHOWN = "banner_app_stat_kids_360_shown";
    public static final String BANNER_APP_STAT_KIDS_360_CLOSE = "banner_app_stat_kids_360_close_clicked";
    public static final String BANNER_APP_STAT_KIDS_360_ABOUT = "banner_app_stat_kids_360_about_clicked";
    /**
     * The value is just "menu", not the words of the constant name.
     */
    public static final String REFERRER_FROM_POINT_OF_MENU = "menu";
    public static final String EXTRA_REASON = "reason";
    public static final String ONBOARDING_SCREEN_INVITE_SHOW = "onboarding_screen_invite_show";
    public static final String ONBOARDING_SCREEN_INVITE_CLICKED_JOIN = "onboarding_screen_invite_clicked_join";
    public static final String ONBOARDING_SCREEN_PARENT_DONE_SHOW = "onboarding_screen_parent_done_show";
    public static final String ONBOARDING_SCREEN_PARENT_DONE_CLICKED = "onboarding_screen_parent_done_clicked";
    public static final String ONBOARDING_SCREEN_CODE_SHOW = "onboarding_screen_code_show";
    public static final String ONBOARDING_SCREEN_CODE_CLICKED = "onboarding_screen_code_clicked";
    public static final String ONBOARDING_SCREEN_DEVICE_SHOW = "onboarding_screen_device_show";
    public static final String ONBOARDING_SCREEN_DEVICE_CLICKED = "onboarding_screen_device_clicked";
    public static final String ONBOARDING_SCREEN_CHILD_DONE_SHOW = "onboarding_screen_child_done_show";
    public static final String ONBOARDING_SCREEN_CHILD_DONE_CLICKED = "onboarding_screen_child_done_clicked";
    public static final String EXTRA_OLD_SKU = "old_sku";
    public static final String OPTION_BASE = "base";
    /**
     * REFERRER_GEO ("geo") is a prefix of REFERRER_GEO_RATE, and REFERRER_SUBSCRIPTION is a prefix
     * of the dashboard and manager values, so match these with equals.
     */
    public static final String REFERRER_FUNCTIONS = "functions";
    public static final String REFERRER_LIVE = "live";
    public static final String REFERRER_RECORDS = "records";
    public static final String REFERRER_FUNC_BONUS = "function_bonus";
    public static final String REFERRER_SUBSCRIPTION = "subscription";
    public static final String REFERRER_SUBSCRIPTION_DASHBOARD = "subscription_dashboard";
    /**
     * The value is "subscription_manager", not "subscription_management" as the name reads.
     */
    public static final String REFERRER_SUBSCRIPTION_MANAGEMENT = "subscription_manager";
    public static final String REFERRER_FIRST_LAUNCH = "first_launch";
    public static final String REFERRER_GEO = "geo";
    public static final String REFERRER_GEO_RATE = "geo_rate";
    public static final String REFERRER_HISTORY = "history";
    public static final String REFERRER_SIGNAL = "signal";
    public static final String REFERRER_PARENT_ACTIVITY = "parent_activity";
    public static final String REFERRER_PLACES = "places";
    /**
     * The value is "emergency_dispatch"; it does not repeat the words of the constant name.
     */
    public static final String REFERRER_EMERGENCY_SHIELD = "emergency_dispatch";
    public static final String PINGO_SET_NAME_POPUP_SHOWN = "pingo_set_name_popup_shown";
    public static final String PINGO_SET_NAME_POPUP_CLICKED_NEXT = "pingo_set_name_popup_clicked_next";
    public static final String PINGO_SET_NAME_POPUP_CLOSED = "pingo_set_name_popup_closed";
    public static final String PINGO_SET_PHOTO_POPUP_SHOWN = "pingo_set_photo_popup_shown";
    public static final String PINGO_SET_PHOTO_POPUP_CLICKED_ADD = "pingo_set_photo_popup_clicked_add";
    public static final String PINGO_SET_PHOTO_POPUP_CLOSED = "pingo_set_photo_popup_closed";
    /**
     * The gender popup has two click values, boy and girl, and unlike the name and photo popups it
     * has no closed value.
     */
    public static final String PINGO_SET_GENDER_POPUP_SHOWN = "pingo_set_gender_popup_shown";
    public static final String PINGO_SET_GENDER_POPUP_CLICKED_BOY = "pingo_set_gender_popup_clicked_boy";
    public static final String PINGO_SET_GENDER_POPUP_CLICKED_GIRL = "pingo_set_gender_popup_clicked_girl";
    /**
     * EMAIL_ values share the "email_" prefix; entered_true and entered_false differ only in their
     * last word.
     */
    public static final String EMAIL_ENTER_SHOW_POPUP_OLD_USER = "email_enter_show_popup_old_user";
    public static final String EMAIL_BUTTON_CLICKED_CODE_AGAIN = "email_button_clicked_code_again";
    public static final String EMAIL_CODE_ENTERED_TRUE = "email_code_entered_true";
    public static final String EMAIL_CODE_ENTERED_FALSE = "email_code_entered_false";
    public static final String EMAIL_LETTER_CLICKED_LINK_CONFIRM = "email_letter_clicked_link_confirm";
}
