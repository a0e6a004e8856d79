/*
 * Lists the remote experiments the app knows about, and each constant pairs an experimentId string
 * with the ordered names of its groups. The enum holds only data and no logic. Entries that pass
 * no groups get the two-name default, and the others list their own names, in an order that varies
 * between entries. Many experiments appear as a pair of constants whose ids differ only in a
 * trailing ru or global part.
 */
package unnamed

/**
 * The default arrayOf call is evaluated separately for each entry that omits groups, so those
 * entries hold separate arrays with equal contents rather than one shared array.
 */
public enum class ExperimentGroup(
    val experimentId: String,
    val groups: Array<String> = arrayOf("old", "new")
) {
    /**
     * Constant names are not derived from ids, and name and valueOf give only the Kotlin constant
     * name. So finding an entry from a received id has to compare experimentId.
     */
    NEW_APP_STAT_CHILDREN(
        experimentId = "android_experiment_pteam_appstat_and_blocking_relaunch_children"
    ),
    NEW_APP_STAT_PARENTS(
        experimentId = "android_experiment_pteam_appstat_and_blocking_relaunch_parents"
    ),
    /**
     * This id separates its parts with dots, as does the one for JUNIOR_INTEGRATION, so ids follow
     * no single format and must be matched as exact strings.
     */
    CROWDIN_OVER_THE_AIR(
        experimentId = "core.feature_android_crowdin_over_the_air"
    ),
    /**
     * Here the version comes before the region in the id but after it in the constant name.
     */
    MINUTES_UNLIMITED_GLOBAL_V2_1(
        experimentId = "android_experiment_GMD_48591_sound_around_unlims_v2_1_global"
    ),
    /**
     * This is the first entry with its own groups: three names with old first. The V2 and V3
     * placement pairs both keep old first but differ in their second name.
     */
    NEW_PLACEMENTS_GLOBAL(
        experimentId = "android_experiment_GMD_47932_new_paywall_placements_v2_global",
        groups = arrayOf(
            "old",
            "new_benefits",
            "new_comparison",
        )
    ),
    NEW_PLACEMENTS_RU(
        experimentId = "android_experiment_GMD_47932_new_paywall_placements_v2_ru",
        groups = arrayOf(
            "old",
            "new_benefits",
            "new_comparison",
        )
    ),
    NEW_PLACEMENTS_V3_GLOBAL(
        experimentId = "android_experiment_GMD_48166_new_paywall_placements_v3_global",
        groups = arrayOf(
            "old",
            "new_full",
            "new_comparison",
        )
    ),
    NEW_PLACEMENTS_V3_RU(
        experimentId = "android_experiment_GMD_48166_new_paywall_placements_v3_ru",
        groups = arrayOf(
            "old",
            "new_full",
            "new_comparison",
        )
    ),
    /**
     * Unlike V2 and V3, this pair passes no groups, so it gets only old and new.
     */
    NEW_PLACEMENTS_V4_GLOBAL(
        experimentId = "android_experiment_GMD_49069_new_paywall_placements_v4_global"
    ),
    NEW_PLACEMENTS_V4_RU(
        experimentId = "android_experiment_GMD_49069_new_paywall_placements_v4_ru"
    ),
    /**
     * The id ends in ru although the constant name carries no region, and no global counterpart is
     * listed.
     */
    CHILD_PAYWALL(
        experimentId = "android_experiment_GMD_51275_pingo_paywall_ru"
    ),
    DASHBOARD_GLOBAL(
        experimentId = "android_experiment_GMD_43099_subscription_dashboard_redesign_global"
    ),
    DASHBOARD_RU(
        experimentId = "android_experiment_GMD_43099_subscription_dashboard_redesign_ru"
    ),
    JUNIOR_INTEGRATION(
        experimentId = "android.feature.mts_junior_integration"
    ),
    JUNIOR_PROFILE(
        experimentId = "android_feature_GMD_33815_mts_junior_profile"
    ),
    DARK_THEME_DISABLED(
        experimentId = "android_dark_theme_disabled"
    ),
    EMOTIONAL_MONITOR(
        experimentId = "pteam_experiment_android_emotional_monitor"
    ),
    AROUND_SIGNAL(
        experimentId = "pteam_experiment_android_sound_around_signal"
    ),
    STATISTICS_FIRST_PAYWALL_GLOBAL(
        experimentId = "android_experiment_GMD_49070_app_stat_first_paywall_global"
    ),
    STATISTICS_FIRST_PAYWALL_RU(
        experimentId = "android_experiment_GMD_49070_app_stat_first_paywall_ru"
    ),
    FIRST_GEO_WOW_EFFECT_RU(
        experimentId = "android_experiment_GMD_48888_first_geo_wow_effect_ru"
    ),
    FIRST_GEO_WOW_EFFECT_GLOBAL(
        experimentId = "android_experiment_GMD_48888_first_geo_wow_effect_global"
    ),
    MAP_TILE_TIME_RESPONSE_ANALYTICS(
        experimentId = "android_geo_GMD_39790_map_tile_analytics"
    ),
    FEED_BLOCK_TRACK(
        experimentId = "pteam_android_feed_block_tracking"
    ),
    UNLIMITED_SIGNALS(
        experimentId = "android_experiment_GMD_41053_noise_redesign_v3"
    ),
    /**
     * Here old is the last of three names rather than the first, so the first element of groups is
     * not always old. The store feedback pair below orders its groups the same way.
     */
    FIRST_DAY_RU(
        experimentId = "android_experiment_GMD_42119_nth_open_new_special_offer_v2_ru",
        groups = arrayOf(
            "new_cross",
            "new_cross_and_buttons",
            "old",
        )
    ),
    FIRST_DAY_GLOBAL(
        experimentId = "android_experiment_GMD_42119_nth_open_new_special_offer_v2_global",
        groups = arrayOf(
            "new_cross",
            "new_cross_and_buttons",
            "old",
        )
    ),
    I_HAVE_AN_ACCOUNT(
        experimentId = "pteam_experiment_android_login_experiment"
    ),
    ALL_INCLUSIVE(
        experimentId = "android_experiment_GMD_46500_free_app_global"
    ),
    AD_DATA_CONSENT(
        experimentId = "android_experiment_GMD_44883_ad_data_consent_global"
    ),
    BOUNDARY_SETTING_GLOBAL(
        experimentId = "android_experiment_GMD_46081_boundary_setting_global"
    ),
    BOUNDARY_SETTING_RU(
        experimentId = "android_experiment_GMD_46081_boundary_setting_ru"
    ),
    /**
     * Only the global id of this experiment is listed. It has old first, followed by two groups
     * named for different days.
     */
    HARD_GLOBAL(
        experimentId = "android_experiment_GMD_51050_blocking_paywall_v3_global2",
        groups = arrayOf(
            "old",
            "new_day3",
            "new_day8",
        )
    ),
    INTERCOM_ONBOARDING_PINGO(
        experimentId = "pteam_experiment_android_call_support"
    ),
    FUNCTION_FAMILY_GLOBAL(
        experimentId = "android_experiment_GMD_47526_function_family_v1_global"
    ),
    FUNCTION_FAMILY_RU(
        experimentId = "android_experiment_GMD_47526_function_family_v1_ru"
    ),
    CONNECTION_NEW_FLOW(
        experimentId = "pteam_experiment_android_gmd_46644_new_screen_code"
    ),
    CONNECTION_NEW_FLOW_WITH_QR(
        experimentId = "pteam_experiment_android_gmd_46645_new_screen_code_qr"
    ),
    COPPA_NEW_FLOW(
        experimentId = "pteam_experiment_android_gmd_46835_coppa"
    ),
    WAIT_FULL_CONNECTION(
        experimentId = "pteam_experiment_android_gmd_46643_running_pingo"
    ),
    SHORT_CONTENT_CARD_NEW_USERS(
        experimentId = "android_experiment_pmr_content_cards_newuser"
    ),
    SHORT_CONTENT_CARD_OLD_USERS(
        experimentId = "android_experiment_pmr_content_cards_olduser"
    ),
    PINGO_NEW_FLOW(
        experimentId = "pteam_experiment_android_pingo_new_flow"
    ),
    /**
     * The group names here are new_a, new_b and old, in that order, for both regional entries.
     */
    STORE_FEEDBACK_EXPERIMENT_RU(
        experimentId = "android_experiment_GMD_47786_collect_reviews_ru",
        groups = arrayOf(
            "new_a",
            "new_b",
            "old"
        )
    ),
    STORE_FEEDBACK_EXPERIMENT_GLOBAL(
        experimentId = "android_experiment_GMD_47786_collect_reviews_global",
        groups = arrayOf(
            "new_a",
            "new_b",
            "old"
        )
    ),
    NOTIFICATION_SETTINGS_NEW(
        experimentId = "android_experiment_pmr_notifications_setting_newuser"
    ),
    NOTIFICATION_SETTINGS_OLD(
        experimentId = "android_experiment_pmr_notifications_setting_olduser"
    ),
    /**
     * No group here is named old, so code that looks for an old group finds none for this entry.
     */
    SIX_DIGITS_CODE(
        experimentId = "core_6_digits_code",
        groups = arrayOf(
            "5digits",
            "6digits",
            "56digits"
        )
    ),
    /**
     * This is the only entry with four groups; every other custom list has three and the default
     * has two.
     */
    ALTERNATIVE_DISCOUNT(
        experimentId = "android_experiment_GMD_48000_alternative_discounts_display",
        groups = arrayOf("old", "new_percent", "new_absolute", "new_prices")
    ),
    MDM_EXPERIMENT(
        experimentId = "android_experiment_pteam_mdm_appstat_and_blocking"
    ),
    /**
     * The debug id is the previous entry's id with _debug appended, and the overlay entries
     * further down follow the same pattern.
     */
    MDM_EXPERIMENT_DEBUG(
        experimentId = "android_experiment_pteam_mdm_appstat_and_blocking_debug"
    ),
    /**
     * Both regional entries share these group names, while the V3 pair below uses different second
     * and third names.
     */
    FIRST_DAY_PREMIUM_V2_EXPERIMENT_GLOBAL(
        experimentId = "android_experiment_GMD_48413_first_day_premium_plan_v2_global",
        groups = arrayOf("old", "new_table", "new_cards")
    ),
    FIRST_DAY_PREMIUM_V2_EXPERIMENT_RU(
        experimentId = "android_experiment_GMD_48413_first_day_premium_plan_v2_ru",
        groups = arrayOf("old", "new_table", "new_cards")
    ),
    PAYWALL_BEFORE_FULL_REG_GLOBAL(
        experimentId = "android_experiment_GMD_50571_paywall_before_register_v2_global"
    ),
    PAYWALL_BEFORE_FULL_REG_RU(
        experimentId = "android_experiment_GMD_50571_paywall_before_register_v2_ru"
    ),
    ENGAGING_SUCCESS_GLOBAL(
        experimentId = "android_experiment_GMD_50158_involving_success_screens_global"
    ),
    PERSONALISATION(
        experimentId = "pteam_experiment_android_first_session_block1"
    ),
    CHILD_PROTECTION_GLOBAL(
        experimentId = "android_experiment_GMD_51161_child_protection_section_global"
    ),
    CHILD_PROTECTION_RU(
        experimentId = "android_experiment_GMD_51161_child_protection_section_ru"
    ),
    APP_USAGE_OVERLAY_EXPERIMENT(
        experimentId = "android_experiment_pmr_overlay_push"
    ),
    APP_USAGE_OVERLAY_EXPERIMENT_DEBUG(
        experimentId = "android_experiment_pmr_overlay_push_debug"
    ),
    /**
     * The id ends in ru, and no global counterpart is listed.
     */
    SBP_ONLY_EXPERIMENT(
        experimentId = "android_experiment_GMD_49028_sbp_payments_v2_ru"
    ),
    /**
     * The unversioned, V2 and V3 boundary setting pairs exist as separate constants with distinct
     * ids, and all of them use the default groups.
     */
    BOUNDARY_SETTING_V2_GLOBAL(
        experimentId = "android_experiment_GMD_48479_boundary_setting_v2_global"
    ),
    BOUNDARY_SETTING_V2_RU(
        experimentId = "android_experiment_GMD_48479_boundary_setting_v2_ru"
    ),
    MEGAFON_UP_PRICES(
        experimentId = "android_experiment_GMD_49432_megafon_higher_prices_ru"
    ),
    SOUND_AROUND_ONBOARDING_GLOBAL(
        experimentId = "android_experiment_sound_around_onboarding_global"
    ),
    SOUND_AROUND_ONBOARDING_RU(
        experimentId = "android_experiment_sound_around_onboarding_ru"
    ),
    RESUBSCRIBE(
        experimentId = "android_experiment_GMD_50012_sdk_resubscribe_global"
    ),
    EMERGENCY_CONTACTS_V4_GLOBAL(
        experimentId = "android_experiment_GMD_50289_emergency_contacts_v4_global"
    ),
    EMERGENCY_CONTACTS_V4_RU(
        experimentId = "android_experiment_GMD_50289_emergency_contacts_v4_ru"
    ),
    PROMO_NEW_ORDER_GLOBAL(
        experimentId = "android_experiment_GMD_51394_promos_new_order_global"
    ),
    PROMO_NEW_ORDER_RU(
        experimentId = "android_experiment_GMD_51394_promos_new_order_ru"
    ),
    REALTIME_BLE_GLOBAL(
        experimentId = "android_experiment_GMD_49533_ble_pre_paywall_global"
    ),
    REALTIME_BLE_RU(
        experimentId = "android_experiment_GMD_49533_ble_pre_paywall_ru"
    ),
    /**
     * The id ends in global, and no ru counterpart is listed.
     */
    FIRST_OFFER_48_HOURS_EXPERIMENT(
        experimentId = "android_experiment_GMD_50693_special_year_48h_global"
    ),
    FIRST_DAY_PREMIUM_V3_EXPERIMENT_GLOBAL(
        experimentId = "android_experiment_GMD_50722_first_day_premium_plan_v3_global",
        groups = arrayOf("old", "new_closable_open", "new_closable_all")
    ),
    FIRST_DAY_PREMIUM_V3_EXPERIMENT_RU(
        experimentId = "android_experiment_GMD_50722_first_day_premium_plan_v3_ru",
        groups = arrayOf("old", "new_closable_open", "new_closable_all")
    ),
    /**
     * Only the ru variant of this experiment is listed.
     */
    WEB_PAYMENT_BOTTOM_SHEET_EXPERIMENT_RU(
        experimentId = "android_experiment_GMD_50570_change_web_payment_format_ru"
    ),
    BOUNDARY_SETTING_V3_GLOBAL(
        experimentId = "android_experiment_GMD_50510_boundary_setting_v3_global"
    ),
    BOUNDARY_SETTING_V3_RU(
        experimentId = "android_experiment_GMD_50510_boundary_setting_v3_ru"
    ),
    REAL_FEEDBACK_GLOBAL(
        experimentId = "android_experiment_GMD_50688_paywall_with_new_reviews_global"
    ),
    REAL_FEEDBACK_RU(
        experimentId = "android_experiment_GMD_50688_paywall_with_new_reviews_ru"
    ),
    /**
     * The last three ids drop the region suffix, and none of them starts with android.
     */
    ALL_ARTICLES_EXPERIMENT(
        experimentId = "pmr_all_articles_link_experiment"
    ),
    PINGO_GEO_SUCCESS_SCREEN(
        experimentId = "pteam_other_permissions_prescreen"
    ),
    /**
     * Adding a constant anywhere but at the end shifts the ordinal of every later constant, which
     * matters to any code that stores ordinals instead of names or ids.
     */
    PINGO_ALMOST_DONE_SCREEN(
        experimentId = "pteam_last_steps_prescreen"
    )
}
