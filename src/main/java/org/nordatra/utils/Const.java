/*
 * Defines a flat table of public static String and int values, grouped by name prefix: EXTRA_,
 * SETTING_, SCREEN_, FUNC_, ACTION_, ANALYTICS_, PUSH_NOTIFICATION_, PRICE_GROUP_ and several
 * smaller groups. There are no methods, so any behaviour comes from the code that reads these
 * fields. Most fields are final. The SETTING_ group, LINK_MUNUTES_POPUP and CHILD_CREATION_TIME
 * are not final, so any code can reassign them while the app runs. Several values do not follow
 * the pattern of their constant names, so code comparing keys must use the exact strings.
 */
package org.nordatra.utils;

/**
 * Every member is static and no instance is ever needed. Changing a value changes what every
 * reader of that field receives, which matters because many of these strings act as lookup keys.
 */
public class Const {
    /**
     * The four source values share no casing or separator style, so comparisons must use the exact
     * strings. MEDIUM_MENU_SOURCE has the same value, "menu", as ANALYTICS_REFERRER_MENU, so the
     * value alone does not say which group it came from.
     */
    public static final String MEDIUM_SHOP_BUTTON_SOURCE = "appandroidshopbutton";
    public static final String MEDIUM_BUY_WATCH_SOURCE = "appAndroidbuywatch";
    public static final String MEDIUM_MENU_SOURCE = "menu";
    public static final String MEDIUM_SHOP_SOURCE = "route_screen_no_device";
    /**
     * Most EXTRA_ values repeat their constant name. EXTRA_CONNECT_WATCH, EXTRA_CONNECT_PHONE,
     * EXTRA_HISTORY, EXTRA_CHILD_ID and EXTRA_PUSH_SERIALIZABLE do not, so a key cannot be rebuilt
     * from the constant's name.
     */
    public static final String EXTRA_REASON = "EXTRA_REASON";
    public static final String EXTRA_CODE = "EXTRA_CODE";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA = "EXTRA";
    public static final String EXTRA_CHILD = "EXTRA_CHILD";
    public static final String EXTRA_CONNECT_WATCH = "CONNECT_WATCH";
    public static final String EXTRA_CONNECT_PHONE = "CONNECT_PHONE";
    public static final String DEVICE_OS = "deviceOS";
    public static final String EXTRA_HISTORY = "history";
    public static final String EXTRA_FUNCTION = "EXTRA_FUNCTION";
    public static final String ID = "id";
    public static final String UID = "uid";

    /**
     * From here the SETTING_ fields are static but not final. Any code can assign them a new value
     * at run time, and every later read sees that value. The final fields cannot change.
     */
    public static String SETTING_TIME_ZONE = "timeZone";

    public static String SETTING_EMAIL_ON_REG = "emailOnReg";
    public static String SETTING_PHONE_ON_REG = "phoneOnReg";
    public static String SETTING_EXACT_ROUTE = "exactRoute";

    public static String SETTING_EMAIL_CONFIRMED = "emailConfirmed";
    public static String SETTING_FREE_MINUTES = "freeMinutes";
    public static String LINK_MUNUTES_POPUP = "https://kidsapp.example/free-minutes";
    public static String SETTING_OFFER = "offer";
    public static String SETTING_GRACE_PERIOD_OFFER = "gracePeriod";
    public static String SETTING_MINUTES_GRACE_PERIOD_OFFER = "minutesGracePeriod";

    /**
     * Earlier setting keys have camelCase values, while these switch to snake_case (for example
     * child_deny_stat for SETTING_DISABLE_STAT). The value's style does not follow the constant's
     * name.
     */
    public static String SETTING_FIRST_INSTALL_TIME = "firstInstallTime";
    public static String SETTING_LAST_UPDATE_TIME = "lastUpdateTime";
    public static String SETTING_LAST_COMPLETED_TASK = "lastCompletedTask";
    public static String SETTING_DISABLE_STAT = "child_deny_stat";
    public static String SETTING_DISABLE_SOUND = "child_deny_sound";
    public static String SETTING_OPERATOR = "operator_name";
    public static String SETTING_RING_MODE = "ring_mode";
    public static String SETTING_MCC_MNC = "mcc_mnc";

    public static String SETTING_CHILD_ACHIEVEMENT = "child_achievement";
    public static String SETTING_CHILD_AGE_INTERVAL = "child_age_interval";
    public static String SETTING_CHILD_AGE_VALUE = "child_age_value";
    public static String SETTING_CHILD_HAS_FMK_APP = "has_fmk_app";
    public static String SETTING_CHILD_HAS_NOT_FMK_APP = "has_not_fmk_app";

    public static String SETTING_ALICE_ICON = "show_alice_icon";

    public static String SETTING_KIDS_360 = "offer_kids_360";

    public static String SETTING_YEAR_DISCOUNT = "huawei_sale_year";

    public static String SETTING_WATCH_SERVER = "watch_server";

    /**
     * The trailing underscore is part of the value, so anything appended to it follows directly
     * after the underscore.
     */
    public static final String PREFIX_WATCH_SETTINGS_V2 = "watch_settings_v2_";

    public static final String SOS_INDEX_FIRST = "SOS1";
    public static final String SOS_INDEX_SECOND = "SOS2";
    public static final String SOS_INDEX_THIRD = "SOS3";

    /**
     * Each value is "number" followed by the matching SOS_INDEX_ value, e.g. "numberSOS1" is
     * "number" + "SOS1". The link exists only in the literals, so editing an index string leaves
     * these unchanged.
     */
    public static final String PARENT_SOS_NUMBER_FIRST = "numberSOS1";
    public static final String PARENT_SOS_NUMBER_SECOND = "numberSOS2";
    public static final String PARENT_SOS_NUMBER_THIRD = "numberSOS3";

    /**
     * "centerCENTER" is "center" followed by the value of PARENT_NUMBER_CENTER_ROLE. As with the
     * SOS keys, this holds only because the literals match.
     */
    public static final String PARENT_NUMBER_CENTER = "centerCENTER";
    public static final String PARENT_NUMBER_SLAVE = "centerSLAVE";

    public static final String PARENT_NUMBER_CENTER_ROLE = "CENTER";

    public static final String EXTRA_FROM_TASK = "EXTRA_FROM_TASK";
    public static final String EXTRA_FROM_PUSH = "EXTRA_FROM_PUSH";
    public static final String EXTRA_FROM_ADD_CHILD = "EXTRA_FROM_ADD_CHILD";

    public static final String EXTRA_FROM_SOURCE = "EXTRA_FROM_SOURCE";
    public static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_SCREEN = "EXTRA_SCREEN";
    public static final String EXTRA_SHOW_NOTIFICATION = "EXTRA_SHOW_NOTIFICATION";
    public static final String EXTRA_ACTION_ID = "EXTRA_ACTION_ID";
    public static final String EXTRA_CHILD_ID = "childId";

    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    public static final String EXTRA_PUSH_SERIALIZABLE = "EXTRA_SERIALIZABLE";
    public static final String EXTRA_PUSH_ID = "EXTRA_PUSH_ID";

    public static final String EXTRA_SKIP_SPLASH = "EXTRA_SKIP_SPLASH";

    public static final String EXTRA_ANALYTICS_ACTION = "EXTRA_ANALYTICS_ACTION";

    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * SCREEN_PROMO_CODE breaks the pattern of this group: its value begins with FUNCTION_ rather
     * than SCREEN_.
     */
    public static final String SCREEN_ZONES = "SCREEN_ZONES";
    public static final String SCREEN_ROUTES = "SCREEN_ROUTES";
    public static final String SCREEN_SUPPORT = "SCREEN_SUPPORT";
    public static final String SCREEN_WHITELIST = "SCREEN_WHITELIST";
    public static final String SCREEN_WATCH_VIDEO_INCOMING = "SCREEN_WATCH_VIDEO_INCOMING";
    public static final String SCREEN_SETUP_EMAIL = "SCREEN_SETUP_EMAIL";
    public static final String SCREEN_FIRST_DAY_YEAR = "SCREEN_FIRST_DAY_YEAR";
    public static final String SCREEN_PROMO_CODE = "FUNCTION_PROMO_CODE";

    /**
     * DATE_FORMAT_SYSTEM and TIME_FORMAT_SYSTEM hold the same string "system". A stored "system"
     * therefore says nothing about which of the two settings it belongs to.
     */
    public static final String DATE_FORMAT_SYSTEM = "system";
    public static final String DATE_FORMAT_EUROPEAN = "euro";
    public static final String DATE_FORMAT_AMERICAN = "usa";
    public static final String DATE_FORMAT_JAPANESE = "japan";
    public static final String DATE_FORMAT_RUSSIAN = "russia";

    public static final String TIME_FORMAT_SYSTEM = "system";
    /**
     * The hour formats are the strings "12" and "24", not ints, so they must be compared as
     * strings and parsed before any arithmetic.
     */
    public static final String TIME_FORMAT_12h = "12";
    public static final String TIME_FORMAT_24h = "24";

    public static final String MAP_YANDEX = "MAP_YANDEX";
    public static final String MAP_2GIS = "MAP_2GIS";
    public static final String MAP_GOOGLE = "MAP_GOOGLE";
    public static final String MAP_OSM = "MAP_OSM";

    public static final String ACTION_NEW_DISCOUNT = "ACTION_NEW_DISCOUNT";
    public static final String ACTION_RECORD_STARTED = "ACTION_RECORD_STARTED";
    public static final String ACTION_RECORD_COMPLETED = "ACTION_RECORD_COMPLETED";
    public static final String ACTION_SUPPORT_MESSAGE = "ACTION_SUPPORT_MESSAGE";
    public static final String ACTION_NEW_MESSAGE = "ACTION_NEW_MESSAGE";
    /**
     * Unlike the ACTION_ values around it, this value is a two-character code whose text differs
     * from its constant name.
     */
    public static final String PUSH_TYPE_NEW_CHAT_MESSAGE = "NM";
    public static final String ACTION_UPDATE_FUNCTIONS = "ACTION_UPDATE_FUNCTIONS";
    public static final String ACTION_INVALIDATE_MENU = "ACTION_INVALIDATE_MENU";
    public static final String ACTION_INVITES_UPDATE = "ACTION_INVITES_UPDATE";

    /**
     * PARAM_ENABLED and NEED_PAYMENT_SCREEN_BEFORE_REG are both 1. An int equal to 1 matches
     * either one, so the surrounding code must decide which meaning applies.
     */
    public static final int PARAM_ENABLED = 1;
    public static final int PARAM_DISABLED = 0;
    public static final int NEED_PAYMENT_SCREEN_BEFORE_REG = 1;
    public static final String CHILD_EXTRAS = "CHILD_EXTRAS";

    /**
     * This field is also not final and can be reassigned like the SETTING_ keys.
     */
    public static  String CHILD_CREATION_TIME = "first_child_creation_time";

    /**
     * The value ends with a slash, so a path appended directly produces a complete address under
     * this scheme.
     */
    public static final String APP_SCHEME = "fmk://cd/";

    public static final String FUNC_ZONES = "FUNC_ZONES";
    public static final String FUNC_ZONES_2 = "FUNC_ZONES_2";
    public static final String FUNC_EVENTS = "FUNC_EVENTS";
    public static final String FUNC_LIVE = "FUNC_LIVE";
    public static final String FUNC_HISTORY = "FUNC_HISTORY";
    public static final String FUNC_APPS = "FUNC_APPS";
    public static final String FUNC_CHAT = "FUNC_CHAT";
    public static final String FUNC_HEARTS = "FUNC_HEARTS";
    public static final String FUNC_NOISE = "FUNC_NOISE";
    public static final String FUNC_HIDDEN_PHOTO = "FUNC_HIDDEN_PHOTO";
    public static final String FUNC_TASKS = "FUNC_TASKS";
    public static final String FUNC_SETTINGS = "FUNC_SETTINGS";
    public static final String FUNC_WSETTINGS = "FUNC_WSETTINGS";
    public static final String FUNC_WBACKCALL = "FUNC_WBACKCALL";
    public static final String FUNC_WCALL = "FUNC_WCALL";
    /**
     * This value lacks the FUNC_ prefix that every other function value in the group carries, so a
     * prefix test on the values would miss it.
     */
    public static final String FUNC_SHIELD_PROTECT = "SHIELD_PROTECT";
    public static final String FUNC_EXACT_ROUTE = "FUNC_EXACT_ROUTE";
    public static final String FUNC_RECORDS = "FUNC_RECORDS";

    public static final String ANALYTICS_REFERRER = "ar";
    public static final String ANALYTICS_REFERRER_MAP = "map";
    public static final String ANALYTICS_REFERRER_SUBSCRIPTION_SCREEN = "screen_subscription";
    public static final String ANALYTICS_REFERRER_EVENT = "event";
    public static final String ANALYTICS_REFERRER_PUSH = "push";
    public static final String ANALYTICS_REFERRER_MENU = "menu";
    public static final String ANALYTICS_REFERRER_TAB = "tab";
    public static final String ANALYTICS_REFERRER_BANNER = "banner";
    public static final String ANALYTICS_REFERRER_DEEPLINK = "deep_link";
    public static final String ANALYTICS_REFERRER_UNKNOWN = "unknown";

    /**
     * The value of PUSH_NOTIFICATION_CANCELED is spelled "push_cancelled" with a double l, unlike
     * the constant name.
     */
    public static final String PUSH_NOTIFICATION_DELIVERED = "push_delivered";
    public static final String PUSH_NOTIFICATION_OPENED = "push_opened";
    public static final String PUSH_NOTIFICATION_CANCELED = "push_cancelled";

    public static final String BUILD_NUMBER = "buildNumber";
    public static final String ANALYTICS_FUNCTION = "function";

    /**
     * There are nineteen keys, group_1 through group_19. Each is "group_" followed by its number,
     * with no zero padding, so "group_10" sorts before "group_2" as text.
     */
    public static final String PRICE_GROUP_1_KEY = "group_1";
    public static final String PRICE_GROUP_2_KEY = "group_2";
    public static final String PRICE_GROUP_3_KEY = "group_3";
    public static final String PRICE_GROUP_4_KEY = "group_4";
    public static final String PRICE_GROUP_5_KEY = "group_5";
    public static final String PRICE_GROUP_6_KEY = "group_6";
    public static final String PRICE_GROUP_7_KEY = "group_7";
    public static final String PRICE_GROUP_8_KEY = "group_8";
    public static final String PRICE_GROUP_9_KEY = "group_9";
    public static final String PRICE_GROUP_10_KEY = "group_10";
    public static final String PRICE_GROUP_11_KEY = "group_11";
    public static final String PRICE_GROUP_12_KEY = "group_12";
    public static final String PRICE_GROUP_13_KEY = "group_13";
    public static final String PRICE_GROUP_14_KEY = "group_14";
    public static final String PRICE_GROUP_15_KEY = "group_15";
    public static final String PRICE_GROUP_16_KEY = "group_16";
    public static final String PRICE_GROUP_17_KEY = "group_17";
    public static final String PRICE_GROUP_18_KEY = "group_18";
    public static final String PRICE_GROUP_19_KEY = "group_19";

    public static final String WATCH_SERVER_FMK = "fmk";

    public static final String RECORD_BLOCKED_DOWNLOAD = "record_download";
    public static final String RECORD_BLOCKED_LISTENING = "record_listen";

}
