/*
 * Builds the settings-menu rows for a child by mapping each ItemType to one SettingsRow with a
 * localized title, an icon and optional tint, subtitle, divider and badge dot. Titles come from
 * resourcesProvider. Badge dots come from preferences' watched-function flags, menuBadgeProvider,
 * and the task, contact and subscription-management sources. Billing state chooses between paid
 * and unpaid variants of the email, subscription, whitelist and anti-removal rows, so one type can
 * appear as a highlighted, plain or not-premium row. All these sources are read again on every
 * call, and the factory keeps no state of its own between calls.
 */
package unnamed

import org.nordatra.app.activityes.wsettings.alarms.WAlarmsActivity
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.newarch.screen.childtasksandgoals.CurrentChildActiveTasksInteractor
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.User
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.family.parent.Child
import org.nordatra.strings.R
import org.nordatra.commonds.R as CR
import org.nordatra.tenetds.R as DsR
import org.nordatra.app.R as AppR
import org.nordatra.appusage.parent.impl.R as AppUsageR
import org.nordatra.core.antiremoval.parent.R as AntiRemovalR
import org.nordatra.locationwidget.R as LocationWidgetR
import org.nordatra.places.R as PlacesR
import org.nordatra.signal.parent.R as SignalParentR
import org.nordatra.soundaround.subscriptionmanagement.R as SubscriptionManagementR
import org.nordatra.sources.support.connect_devices.R as ConnectDevicesR
import org.nordatra.support.emergencycontacts.R as EmergencyContactsR
import unnamed.ItemType.*
import unnamed.SettingsRow.NotPremiumRow

/**
 * The constructor only stores collaborators and queries nothing, so each row reflects billing,
 * feature-toggle and badge state as they are when createMenuItem runs.
 */
class MainMenuFactory(
    private val resourcesProvider: ResourcesProvider,
    private val preferences: Preferences,
    private val config: AppConfig,
    private val newUiFeature: FeatureToggle,
    private val billingInteractor: SubscriptionManager,
    private val activeTasksInteractor: CurrentChildActiveTasksInteractor,
    private val subscriptionManagementInteractor: SubscriptionManagementMenuUtils,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val emergencyContactsDataSource: ContactsRepository,
    private val menuBadgeProvider: MenuBadgeProvider,
) {

    // The unfiltered purchase only counts while the sound availability state is Loading
    private val isPremiumRestricted get() = with(soundAvailabilityInteractor.getAvailability()) {
        // Because && binds tighter than ||, this reads as filtered-paid OR (unfiltered-paid AND
        // Loading). For example, with no filtered purchase, an unfiltered purchase and a
        // non-Loading state, the result is false. getAvailability() runs on every read of this
        // getter, even when the filtered check alone would decide it.
        billingInteractor.isFilteredPaid() ||
            billingInteractor.isUnfilteredPaid() && this is UiState.Loading
    }

    /**
     * Returns one row for menuType. child, isProhibited, isBlocked, user and hasNewMessages are
     * each read only by the branches that need them. The when below has no else branch, so an
     * ItemType value added without a branch here will not compile.
     */
    fun createMenuItem(
        menuType: ItemType,
        child: Child,
        isProhibited: Boolean,
        isBlocked: Boolean,
        user: User?,
        hasNewMessages: Boolean,
    ): SettingsRow {
        // Each branch builds its row directly. Most branches only choose strings, icons and tints,
        // and the few that query billing or badge sources say so below.
        return when (menuType) {
            ADD_CHILD -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_add_one_more_kids),
                    CR.drawable.ic_24_adduser,
                )
            }
            ABOUT -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_about_app),
                    CR.drawable.ic_24_info,
                )
            }
            SUPPORT -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_support),
                    CR.drawable.ic_24_support,
                )
            }
            EMAIL -> {
                // email is null when user is null, and in that case UserSettings is not consulted
                // at all.
                val email = user?.let { UserSettings.getParentEmail(it) }
                // A null email is the only case treated as unconfirmed. It selects the "set email"
                // title and removes the subtitle.
                val isEmailNotConfirm = email == null
                val isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought()
                val title = if (isEmailNotConfirm) R.string.cross_auth_set_email else R.string.cross_auth_code_sent_title
                // The subtitle is always formatted, even when email is null. takeIf then discards
                // it in the unconfirmed case, so the row gets a null subtitle there.
                val description = resourcesProvider.getString(R.string.cross_auth_email_not_confirmed_format_subtitle, email)
                    .takeIf { !isEmailNotConfirm }
                // The dot stays visible until preferences record this type's key as watched.
                val dotVisible = preferences.isWatchedFunction(menuType.getKey()).not()

                when {
                    // A filtered purchase promotes the email row to a HighlightedRow. Both
                    // variants share the title, icon, subtitle and dot.
                    isAppBought -> {
                        SettingsRow.HighlightedRow(
                            type = menuType,
                            title = resourcesProvider.getString(title),
                            icon = DsR.drawable.ic_24_mail,
                            subtitle = description,
                            dotVisible = dotVisible,
                        )
                    }
                    else -> {
                        SettingsRow.UncontrollableRow(
                            menuType,
                            resourcesProvider.getString(title),
                            DsR.drawable.ic_24_mail,
                            subtitle = description,
                            dotVisible = dotVisible,
                        )
                    }
                }
            }
            MY_ACCOUNT -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_my_account),
                    DsR.drawable.ic_24_user,
                )
            }
            // isPremiumRestricted is read once into a local, so both the branch choice and the row
            // below use a single availability snapshot.
            SUBSCRIPTION -> {
                val isPaid = isPremiumRestricted

                when {
                    // When paid, the manage row shows a dot until subscription management reports
                    // it was visited. When unpaid, the highlighted activate row never shows a dot.
                    isPaid -> {
                        SettingsRow.UncontrollableRow(
                            menuType,
                            resourcesProvider.getString(R.string.subscription_management_menu_manage),
                            DsR.drawable.ic_24_dollar,
                            dotVisible = subscriptionManagementInteractor.isVisited().not(),
                        )
                    }
                    else -> {
                        SettingsRow.HighlightedRow(
                            menuType,
                            resourcesProvider.getString(R.string.subscription_management_menu_activate),
                            SubscriptionManagementR.drawable.ic_app_menu_subscription,
                            dotVisible = false,
                        )
                    }
                }
            }
            BONUS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_bonus),
                    CR.drawable.ic_24_candy,
                )
            }
            WHITELIST_SWITCHER_NEW -> {
                // The badge flag is read before the billing check, so both variants below show the
                // same dot state.
                val hasNewDeletedNumber = menuBadgeProvider.isWhiteListAvailable

                when {
                    // This branch checks only the filtered billing information, not
                    // isPremiumRestricted. An unfiltered purchase alone therefore still yields the
                    // not-premium row here.
                    billingInteractor.getFilteredBillingInformation().isAppBought() -> {
                        SettingsRow.UncontrollableRow(
                            menuType,
                            resourcesProvider.getString(R.string.app_menu_whitelist_switcher_new),
                            CR.drawable.ic_24_shield,
                            iconTint = DsR.color.saturate_g_500,
                            dotVisible = hasNewDeletedNumber,
                        )
                    }
                    else -> {
                        // The not-premium variant always shows its switch unchecked and uses a
                        // lighter tint than the paid row.
                        SettingsRow.NotPremiumRow(
                            type = menuType,
                            title = resourcesProvider.getString(R.string.app_menu_whitelist_switcher_new),
                            endingType = NotPremiumRow.EndingType.SwitchEnding(checked = false),
                            icon = CR.drawable.ic_20_unknown_call,
                            iconDotVisible = hasNewDeletedNumber,
                            tint = DsR.color.saturate_g_400,
                        )
                    }
                }
            }
            // SubscriptionRow is used only by this type. It takes just a title and an icon.
            SUBSCRIPTION_MANAGER -> {
                SettingsRow.SubscriptionRow(
                    menuType,
                    resourcesProvider.getString(R.string.subscription_manager_title_with_description),
                    AppR.drawable.ic_two_girls,
                )
            }
            CONNECT_DEVICES -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(ConnectDevicesR.string.menu_item_text),
                    icon = when (newUiFeature.isEnabled()) {
                        true -> CR.drawable.ic_24_add_phone
                        else -> CR.drawable.ic_24_shop
                    }
                )
            }
            ANTI_REMOVAL -> {
                // The flag is read once and shared by both branches, as in the whitelist row.
                val hasNewDeletedAppName = menuBadgeProvider.isAntiRemovalActive

                when {
                    // A paid user gets a plain row titled with the app name. An unpaid user gets a
                    // not-premium row with a different label, a trash icon and an arrow ending.
                    billingInteractor.getFilteredBillingInformation().isAppBought() -> {
                        SettingsRow.UncontrollableRow(
                            menuType,
                            resourcesProvider.getString(
                                AntiRemovalR.string.anti_removal_menu_label,
                                config.getAppName()
                            ),
                            DsR.drawable.ic_24_lock,
                            iconTint = DsR.color.saturate_o_500,
                            dotVisible = hasNewDeletedAppName,
                        )
                    }
                    else -> {
                        SettingsRow.NotPremiumRow(
                            type = menuType,
                            title = resourcesProvider.getString(
                                AntiRemovalR.string.anti_removal_forbid_menu_label,
                                config.getAppName(),
                            ),
                            icon = DsR.drawable.ic_20_trash,
                            iconDotVisible = hasNewDeletedAppName,
                            tint = DsR.color.saturate_o_400,
                            endingType = NotPremiumRow.EndingType.ArrowEnding
                        )
                    }
                }
            }
            // The fourth positional argument is the icon tint color.
            DIGITAL_ID -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_digital_id_function),
                    CR.drawable.ic_24_task,
                    DsR.color.saturate_r_500,
                )
            }
            // The dot stays visible until the emergency-contacts source reports the feature as
            // seen.
            EMERGENCY_CONTACTS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(EmergencyContactsR.string.emergency_contacts_onboarding_toolbar),
                    CR.drawable.ic_24_family,
                    DsR.color.saturate_p_500,
                    dotVisible = emergencyContactsDataSource.isSeen().not(),
                )
            }
            PROHIBIT_PURCHASES_PREMIUM -> {
                // The switch shows the current prohibited state, and the badge dot is derived
                // from that same state.
                SettingsRow.SwitchableRow(
                    type = menuType,
                    title = resourcesProvider.getString(
                        AppUsageR.string.statistics_parent_block_in_app_purchases_premium_menu_title
                    ),
                    icon = DsR.drawable.ic_24_credit_card,
                    iconTint = DsR.color.saturate_p_500,
                    checked = isProhibited,
                    iconDotVisible = menuBadgeProvider.isPurchaseProhibited(isProhibited)
                )
            }
            // The switch here is fixed unchecked whatever isProhibited is. isProhibited only feeds
            // the badge dot, through the same provider call as the premium variant.
            PROHIBIT_PURCHASES -> {
                SettingsRow.NotPremiumRow(
                    type = menuType,
                    title = resourcesProvider.getString(
                        AppUsageR.string.statistics_parent_block_in_app_purchases_free_menu_title
                    ),
                    icon = DsR.drawable.ic_20_dollar,
                    iconDotVisible = menuBadgeProvider.isPurchaseProhibited(isProhibited),
                    tint = DsR.color.saturate_p_400,
                    endingType = NotPremiumRow.EndingType.SwitchEnding(checked = false),
                )
            }
            BLOCK_ADULTS_SITES_PREMIUM -> {
                // The switch shows the current blocked state, and the badge dot is derived from
                // it.
                SettingsRow.SwitchableRow(
                    type = menuType,
                    title = resourcesProvider.getString(
                        AppUsageR.string.statistics_parent_block_adult_sites_premium_menu_title
                    ),
                    icon = DsR.drawable.ic_24_18,
                    iconTint = DsR.color.saturate_r_500,
                    checked = isBlocked,
                    iconDotVisible = menuBadgeProvider.isAdultSitesBlocked(isBlocked)
                )
            }
            // As with PROHIBIT_PURCHASES, the switch is always unchecked, and isBlocked reaches
            // only the badge dot.
            BLOCK_ADULTS_SITES -> {
                SettingsRow.NotPremiumRow(
                    type = menuType,
                    title = resourcesProvider.getString(
                        AppUsageR.string.statistics_parent_block_adult_sites_free_menu_title
                    ),
                    icon = DsR.drawable.ic_20_18_plus,
                    iconDotVisible = menuBadgeProvider.isAdultSitesBlocked(isBlocked),
                    tint = DsR.color.saturate_r_400,
                    endingType = NotPremiumRow.EndingType.SwitchEnding(checked = false),
                )
            }
            // Uses the same label, icon and tint as the paid ANTI_REMOVAL row, but no billing
            // check is made here. Which of the two delete-protection variants appears depends only
            // on the ItemType the caller passes.
            DELETE_PROTECTION_PREMIUM -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(
                        AntiRemovalR.string.anti_removal_menu_label,
                        config.getAppName()
                    ),
                    icon = DsR.drawable.ic_24_lock,
                    iconTint = DsR.color.saturate_o_500,
                    dotVisible = menuBadgeProvider.isDeleteProtectionActive
                )
            }
            // Mirrors the unpaid ANTI_REMOVAL row, and its dot comes from the same provider flag
            // as DELETE_PROTECTION_PREMIUM.
            DELETE_PROTECTION -> {
                SettingsRow.NotPremiumRow(
                    type = menuType,
                    title = resourcesProvider.getString(
                        AntiRemovalR.string.anti_removal_forbid_menu_label,
                        config.getAppName(),
                    ),
                    icon = DsR.drawable.ic_20_trash,
                    iconDotVisible = menuBadgeProvider.isDeleteProtectionActive,
                    tint = DsR.color.saturate_o_400,
                    endingType = NotPremiumRow.EndingType.ArrowEnding
                )
            }
            NOTIFICATION_SETTINGS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.appstat_notification_00),
                    AppR.drawable.icon_megaphone_menu,
                )
            }
            PROMO_CODE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.enter_promocode_name_item),
                    CR.drawable.ic_24_gift,
                )
            }
            HEARTS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_send_heart),
                    CR.drawable.ic_24_heart,
                    iconTint = DsR.color.saturate_r_500,
                )
            }
            // The feature toggle selects the title string only. The icon, primary tint and divider
            // stay the same either way.
            WSETTINGS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(when {
                        newUiFeature.isEnabled() -> R.string.watch_menu_settings_child
                        else -> R.string.warnings_10
                    }),
                    CR.drawable.ic_24_settings_1,
                    DsR.color.primary_500,
                    divider = true,
                )
            }
            // Same layout as WSETTINGS, with its own pair of toggle-selected titles.
            SETTINGS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(when {
                        newUiFeature.isEnabled() -> R.string.settings_child
                        else -> R.string.app_menu_child_settings
                    }),
                    CR.drawable.ic_24_settings_1,
                    DsR.color.primary_500,
                    divider = true,
                )
            }
            WATCH_ALARM -> {

                // Null entries and disabled alarms are both left out of the count. For example,
                // [enabled, disabled, null] gives 1.
                val activeAlarms = WAlarmsActivity.parseAlarms(child).count { it?.enabled ?: false }

                val title = resourcesProvider.getString(R.string.wsettings_43)
                // Zero alarms gives the "not installed" text. Otherwise the count is passed as
                // both the plural quantity and the format argument, so 3 alarms picks the plural
                // form for 3 and inserts 3.
                val subtitle = if (activeAlarms != 0) {
                    resourcesProvider.getQuantityString(R.plurals.watch_menu_alarms, activeAlarms, activeAlarms)
                } else {
                    resourcesProvider.getString(R.string.watch_alarms_not_installed)
                }
                SettingsRow.UncontrollableRow(
                    menuType,
                    title,
                    CR.drawable.ic_24_alarm_clock,
                    DsR.color.saturate_p_500,
                    subtitle,
                )
            }
            PHONE_BOOK -> {
                val title = resourcesProvider.getString(R.string.wsettings_10)
                // The subtitle depends only on how many entries the child's phonebook holds.
                val phonesSize = UserSettings.getPhonebook(child).size

                // Same rule as the alarm row: an empty phonebook shows the empty-contacts text,
                // and for example 5 entries gives the plural string formatted with 5.
                val subtitle = if (phonesSize != 0) {
                    resourcesProvider
                        .getQuantityString(R.plurals.watch_menu_phone_contacts, phonesSize, phonesSize)
                } else {
                    resourcesProvider.getString(R.string.watch_empty_phone_contact)
                }
                SettingsRow.UncontrollableRow(
                    menuType,
                    title,
                    CR.drawable.ic_24_add_phone,
                    DsR.color.saturate_o_500,
                    subtitle,
                )
            }
            // A static row with a green tint and no dot.
            HIDDEN_PHOTO -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_photo_from_watch),
                    CR.drawable.ic_24_camera,
                    DsR.color.saturate_g_500,
                )
            }
            TASKS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_child_tasks),
                    CR.drawable.ic_24_ok,
                    iconTint = DsR.color.saturate_c_500,
                    dotVisible = activeTasksInteractor.isTasksActive(),
                )
            }
            LOCATION_WIDGET -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(LocationWidgetR.string.widget_on_main_screen_menu_text),
                    CR.drawable.ic_24_add,
                    dotVisible = preferences.isWatchedFunction(menuType.getKey()).not()
                )
            }
            ZONES -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(PlacesR.string.places_title),
                    CR.drawable.ic_24_place_2,
                    dotVisible = (MenuDotsFeature.isEnabled() && preferences.isWatchedFunction(menuType.getKey()).not())
                )
            }
            APPS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.quiz_function_option_app_stat),
                    CR.drawable.ic_24_stat,
                    iconTint = DsR.color.saturate_p_500,
                    dotVisible = false,
                )
            }
            CHAT -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_chat),
                    AppR.drawable.ic_menu_chat,
                    dotVisible = hasNewMessages,
                )
            }
            WCALL -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.app_menu_call_watch),
                    AppR.drawable.ic_menu_call_to_whatch,
                )
            }
            // Uses the same dot rule as ZONES: MenuDotsFeature must be on and the key still
            // unwatched.
            NOISE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(SignalParentR.string.signal_parent_main_header),
                    AppR.drawable.ic_menu_send_signal,
                    dotVisible = (MenuDotsFeature.isEnabled() && preferences.isWatchedFunction(menuType.getKey()).not())
                )
            }
            EVENTS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(R.string.events_title),
                    AppR.drawable.ic_events,
                )
            }
            // This and the rows that follow are plain rows with only a title and an icon, and most
            // use the info icon. None of them has a tint, subtitle or dot.
            SHOW_PURCHASES_AND_RESTORE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_show_purchases),
                    CR.drawable.ic_24_info,
                )
            }
            SHOW_NATIVE_OFFERS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_native_offers),
                    CR.drawable.ic_24_info,
                )
            }
            ADD_SETTINGS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_user_settings),
                    CR.drawable.ic_24_info,
                )
            }
            TEST_API_UR -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_api_url),
                    CR.drawable.ic_24_info,
                )
            }
            NOTIFICATIONS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_notifications),
                    CR.drawable.ic_24_info,
                )
            }
            MVI_SAMPLE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_mvi_sample),
                    CR.drawable.ic_24_info,
                )
            }
            PERMISSIONS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.test_permissions),
                    CR.drawable.ic_24_info,
                )
            }
            AGE_VERIFICATION -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.menu_age_verification),
                    CR.drawable.ic_24_info,
                )
            }
            // Unlike its neighbours, this row uses the user icon.
            LAUNCHER -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.menu_launcher),
                    DsR.drawable.ic_24_user,
                )
            }
            OPEN_OWN_SITE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.menu_own_site),
                    CR.drawable.ic_24_info,
                )
            }
            START_INSTRUCTIONS -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.menu_start_instructions),
                    CR.drawable.ic_24_info,
                )
            }
            // Shares the settings icon and primary tint with SETTINGS, but has no divider and no
            // toggle-dependent title.
            CHILD_PHONE -> {
                SettingsRow.UncontrollableRow(
                    menuType,
                    resourcesProvider.getString(AppR.string.menu_child_phone_settings),
                    CR.drawable.ic_24_settings_1,
                    DsR.color.primary_500,
                )
            }
        }
    }
}
