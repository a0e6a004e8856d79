package unnamed

/**
 * The items of the app menu. [id] is the item's function id: the key under which the item is
 * marked seen and the name it is reported under ("FUNC_SETTINGS" marks the child settings item,
 * that MenuItemsBuilder places the whitelist and anti-removal items before).
 */
enum class ItemType(private val id: String) {
    ADD_CHILD("fun_add_child"),
    ABOUT("fun_about"),
    AGE_VERIFICATION("fun_age_verification"),
    LAUNCHER("fun_launcher"),
    SUPPORT("fun_faq"),
    EMAIL("fun_email"),
    MY_ACCOUNT("fun_my_account"),
    SUBSCRIPTION("menu_function_subscription"),
    BONUS("fun_bonus"),
    WHITELIST_SWITCHER_NEW("fun_whitelist_switcher"),
    SUBSCRIPTION_MANAGER("fun_subscription_manager"),
    CONNECT_DEVICES("fun_shop"),
    ANTI_REMOVAL("fun_anti_removal"),
    DIGITAL_ID("fun_digital_id"),
    EMERGENCY_CONTACTS("fun_emergency_contacts"),
    PROHIBIT_PURCHASES_PREMIUM("fun_prohibit_purchases_premium"),
    PROHIBIT_PURCHASES("fun_prohibit_purchases"),
    BLOCK_ADULTS_SITES_PREMIUM("fun_block_adult_sites_premium"),
    BLOCK_ADULTS_SITES("fun_block_adult_sites"),
    DELETE_PROTECTION_PREMIUM("fun_delete_protection_premium"),
    DELETE_PROTECTION("fun_delete_protection"),
    NOTIFICATION_SETTINGS("fun_notification_settings"),
    OPEN_OWN_SITE("fun_open_own_site"),
    PROMO_CODE("fun_promo_code"),
    START_INSTRUCTIONS("fun_start_instructions"),
    HEARTS("FUNC_HEARTS"),
    WSETTINGS("FUNC_WSETTINGS"),
    CHILD_PHONE("FUNC_PHONE_SETTINGS"),
    SETTINGS("FUNC_SETTINGS"),
    WATCH_ALARM("FUNC_WATCH_ALARM"),
    PHONE_BOOK("FUNC_PHONEBOOK"),
    HIDDEN_PHOTO("FUNC_HIDDEN_PHOTO"),
    TASKS("FUNC_TASKS"),
    LOCATION_WIDGET("FUNC_LOCATION_WIDGET"),
    ZONES("FUNC_ZONES"),
    APPS("FUNC_APPS"),
    CHAT("FUNC_CHAT"),
    WCALL("FUNC_WCALL"),
    NOISE("FUNC_NOISE"),
    EVENTS("FUNC_EVENTS"),
    SHOW_PURCHASES_AND_RESTORE("test_purchases"),
    SHOW_NATIVE_OFFERS("test_native_offers"),
    ADD_SETTINGS("test_user_settings"),
    TEST_API_UR("test_api_url"),
    NOTIFICATIONS("test_notifications"),
    MVI_SAMPLE("test_mvi_sample"),
    PERMISSIONS("test_permissions");

    fun getKey(): String = id

    fun getAnalyticsName(): String = id
}
