/*
 * Turns a ProtectionLevel plus billing information into the state of the protection level screen.
 * createScreenState is the entry point: it reads the current child from childrenUtils, builds the
 * header through createLevelInfo and the private resolve helpers, and maps the level's enabled and
 * disabled functions into FeatureLists of cards whose text and images come from resources. The
 * list builders and createLevelInfo are public, so a caller can rebuild one part alone, for
 * instance enabled cards with the counts and flags that createScreenState leaves at their
 * defaults. Apart from its three injected collaborators the class holds no state, so calls need no
 * particular order.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.Child
import org.nordatra.support.protectionlevel.R
import unnamed.Priority.*
import unnamed.ProtectionFunction.*
import unnamed.ProtectionLevelViewState.LevelColor.*
import unnamed.ProtectionLevelViewState.ViewType.*

class ProtectionLevelMapper(
    private val resourcesProvider: ResourcesProvider,
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider
) {

    // Chooses the badge drawable, and a premium purchase wins over an app purchase, so a user with
    // both gets protection_level_care_plus. With neither the result is null, and createLevelInfo
    // passes that null on as badgeRes.
    private fun resolveIcon(billingInfo: BillingInformation): Int? {
        return if (billingInfo.isPremiumBought) {
            R.drawable.protection_level_care_plus
        } else if (billingInfo.isAppBought) {
            R.drawable.protection_level_care
        } else {
            null
        }
    }

    // Maps each Priority to its localized title. The when is an expression with no else branch, so
    // adding a Priority value will not compile until it gets a title here and a color in
    // resolveColor.
    private fun resolveTitle(protectionLevelType: Priority): String {
        return when (protectionLevelType) {
            MIN -> resourcesProvider.getString(R.string.protection_level_title_min)
            LOW -> resourcesProvider.getString(R.string.protection_level_title_low)
            MIDDLE -> resourcesProvider.getString(R.string.protection_level_title_middle)
            HIGH -> resourcesProvider.getString(R.string.protection_level_title_high)
            MAX -> resourcesProvider.getString(R.string.protection_level_title_max)
        }
    }

    // Picks one of four placeholder avatars: isMainApp decides the drawable set first, then isGirl
    // decides female or male. For example, isMainApp false with isGirl true gives the trackerkidsy
    // female drawable, and isMainApp true with isGirl false gives the fmkpingo male drawable.
    private fun resolveAvatar(isGirl: Boolean): Int {
        // isMainApp is queried at each branch test, so it can be called up to twice per call.
        return if (!buildConfigProvider.isMainApp() && isGirl) {
            R.drawable.protection_level_child_avatar_trackerkidsy_female
        } else if (!buildConfigProvider.isMainApp()) {
            R.drawable.protection_level_child_avatar_trackerkidsy_male
        } else if (isGirl) {
            R.drawable.protection_level_child_avatar_fmkpingo_female
        } else {
            R.drawable.protection_level_child_avatar_fmkpingo_male
        }
    }

    // Always PERCENTAGE, and createLevelInfo uses it as the only view type this mapper produces.
    private fun percentageType() = PERCENTAGE

    // MIN maps to RED and LOW to ORANGE, while MIDDLE, HIGH and MAX share GREEN, so those three
    // are told apart by their titles, not by color.
    private fun resolveColor(protectionLevelType: Priority): ProtectionLevelViewState.LevelColor {
        return when (protectionLevelType) {
            MIN -> RED
            LOW -> ORANGE
            MIDDLE, HIGH, MAX -> GREEN
        }
    }

    // Builds the whole screen state in one pass. Each call reads the child again from
    // childrenUtils, so the header shows whatever child the repository returns at that moment.
    fun createScreenState(protectionLevel: ProtectionLevel, billingInfo: BillingInformation): ProtectionLevelMainState {
        // createEnabledItems runs with its defaults here, so the places and emergency-contact
        // subtitles are formatted with a count of 0, and the whitelist and site-blocking cards use
        // their _2 subtitles. The first card animates only while
        // wasInteractionWithDisabledFunctions is false.
        return ProtectionLevelMainState(
            protectionLevelViewState = createLevelInfo(
                protectionLevel,
                billingInfo,
                childrenUtils.getChild()
            ),
            enabledFunctions = createEnabledItems(protectionLevel),
            disabledFunctions = createDisabledItems(protectionLevel),
            shouldAnimateFirstCard = !protectionLevel.wasInteractionWithDisabledFunctions
        )
    }

    // Maps each disabled ProtectionFunction to a card with an image, title, subtitle, button label
    // and the function's own value as percents. Items keep the order of
    // protectionLevel.disabledFunctions, and an empty list gives a FeatureList over an empty list.
    fun createDisabledItems(protectionLevel: ProtectionLevel): FeatureList<ProtectionLevelMainState.DisabledFunction> {
        val functions = protectionLevel.disabledFunctions
        val items = functions.map {
            // The when is an expression, so it must cover every ProtectionFunction, and a new
            // value needs a branch here and one in createEnabledItems.
            when (it) {
                CHILD_PROFILE -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_gear,
                    title = "",
                    subtitle = "",
                    buttonText = "",
                    percents = it.value
                )
                // From here on each branch follows one pattern: the image and the three disabled
                // strings come from fixed resources, and percents is copied unchanged from the
                // function's value.
                SOUND_AROUND -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_ear,
                    title = resourcesProvider.getString(R.string.protection_level_main_sound_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_sound_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_sound_button_disabled),
                    percents = it.value
                )
                PLACES -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_pin,
                    title = resourcesProvider.getString(R.string.protection_level_main_places_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_places_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_places_button_disabled),
                    percents = it.value
                )
                EMERGENCY_CONTACTS -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_sos,
                    title = resourcesProvider.getString(R.string.protection_level_main_emergency_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_emergency_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_emergency_button_disabled),
                    percents = it.value
                )
                PRECISE_LOCATION -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_compass,
                    title = resourcesProvider.getString(R.string.protection_level_main_precise_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_precise_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_precise_button_disabled),
                    percents = it.value
                )
                TIME_IN_APPS -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_games,
                    title = resourcesProvider.getString(R.string.protection_level_main_time_in_apps_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_time_in_apps_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_time_in_apps_button_disabled),
                    percents = it.value
                )
                BLOCK_APPS -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_lock,
                    title = resourcesProvider.getString(R.string.protection_level_main_blocking_apps_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_blocking_apps_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_blocking_apps_button_disabled),
                    percents = it.value
                )
                WHITELIST -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_shield,
                    title = resourcesProvider.getString(R.string.protection_level_main_whitelist_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_whitelist_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_whitelist_button_disabled),
                    percents = it.value
                )
                CHAT -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_chat,
                    title = resourcesProvider.getString(R.string.protection_level_main_chat_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_chat_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_chat_button_disabled),
                    percents = it.value
                )
                BLOCK_SITES -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_stop,
                    title = resourcesProvider.getString(R.string.protection_level_main_blocking_sites_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_blocking_sites_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_blocking_sites_button_disabled),
                    percents = it.value
                )
                ROUTES -> ProtectionLevelMainState.DisabledFunction(
                    imageId = R.drawable.protection_level_routes,
                    title = resourcesProvider.getString(R.string.protection_level_main_routes_title_disabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_routes_subtitle_disabled),
                    buttonText = resourcesProvider.getString(R.string.protection_level_main_routes_button_disabled),
                    percents = it.value
                )
            }
        }

        // Nothing is filtered out, so every disabled function in the input yields exactly one
        // card.
        return FeatureList(items)
    }
    // Builds cards for the enabled functions. The four optional arguments affect only the PLACES,
    // EMERGENCY_CONTACTS, WHITELIST and BLOCK_SITES subtitles, and every other card uses fixed
    // resource strings.
    fun createEnabledItems(
        protectionLevel: ProtectionLevel,
        places: Int = 0,
        emergencyContacts: Int = 0,
        isWhiteListEnabled: Boolean = false,
        isSiteBlockingEnabled: Boolean = false
    ): FeatureList<ProtectionLevelMainState.EnabledFunction> {
        val functions = protectionLevel.enabledFunctions
        // Order follows protectionLevel.enabledFunctions, and a function listed twice yields two
        // identical cards.
        val items = functions.map {
            when (it) {
                CHILD_PROFILE -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_gear,
                    title = resourcesProvider.getString(R.string.protection_level_main_profile_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_profile_subtitle_enabled)
                )
                SOUND_AROUND -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_ear,
                    title = resourcesProvider.getString(R.string.protection_level_main_sound_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_sound_subtitle_enabled)
                )
                // The count is passed twice, once to choose the plural form and once as the format
                // argument. So places = 3 selects the form for 3 and prints 3, and the default 0
                // is formatted the same way with 0.
                PLACES -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_pin,
                    title = resourcesProvider.getString(R.string.protection_level_main_places_title_enabled),
                    subtitle = resourcesProvider.getQuantityString(R.plurals.protection_level_main_places_subtitle_enabled, places, places)
                )
                // Uses the same plural pattern as PLACES, driven by emergencyContacts.
                EMERGENCY_CONTACTS -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_sos,
                    title = resourcesProvider.getString(R.string.protection_level_main_emergency_title_enabled),
                    subtitle = resourcesProvider.getQuantityString(R.plurals.protection_level_main_emergency_subtitle_enabled, emergencyContacts, emergencyContacts)
                )
                PRECISE_LOCATION -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_compass,
                    title = resourcesProvider.getString(R.string.protection_level_main_precise_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_precise_subtitle_enabled)
                )
                TIME_IN_APPS -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_games,
                    title = resourcesProvider.getString(R.string.protection_level_main_time_in_apps_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_time_in_apps_subtitle_enabled)
                )
                BLOCK_APPS -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_lock,
                    title = resourcesProvider.getString(R.string.protection_level_main_app_blocking_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_app_blocking_subtitle_enabled)
                )
                // isWhiteListEnabled true selects subtitle _1 and false, the default, selects _2,
                // while the title stays the same.
                WHITELIST -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_shield,
                    title = resourcesProvider.getString(R.string.protection_level_main_whitelist_title_enabled),
                    subtitle = if (isWhiteListEnabled) {
                        resourcesProvider.getString(R.string.protection_level_main_whitelist_subtitle_enabled_1)
                    } else {
                        resourcesProvider.getString(R.string.protection_level_main_whitelist_subtitle_enabled_2)
                    }
                )
                CHAT -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_chat,
                    title = resourcesProvider.getString(R.string.protection_level_main_chat_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_chat_subtitle_enabled)
                )
                // Follows the WHITELIST pattern, with isSiteBlockingEnabled choosing between
                // subtitles _1 and _2.
                BLOCK_SITES -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_stop,
                    title = resourcesProvider.getString(R.string.protection_level_main_site_blocking_title_enabled),
                    subtitle = if (isSiteBlockingEnabled) {
                        resourcesProvider.getString(R.string.protection_level_main_site_blocking_subtitle_enabled_1)
                    } else {
                        resourcesProvider.getString(R.string.protection_level_main_site_blocking_subtitle_enabled_2)
                    }
                )
                ROUTES -> ProtectionLevelMainState.EnabledFunction(
                    imageId = R.drawable.protection_level_routes,
                    title = resourcesProvider.getString(R.string.protection_level_main_routes_title_enabled),
                    subtitle = resourcesProvider.getString(R.string.protection_level_main_routes_subtitle_enabled)
                )
            }
        }

        return FeatureList(items)
    }

    // Builds the header card from the level, the billing data and a given child. It is public, so
    // a caller may pass a child other than the one createScreenState reads.
    fun createLevelInfo(protectionLevel: ProtectionLevel, billingInfo: BillingInformation, child: Child): ProtectionLevelViewState {
        // percentage divides the percent by 100f, so a percent of 75 gives 0.75 and 0 gives 0.0.
        // The placeholder is female only when isGirl is true and isBoy is false, so a child with
        // both flags set, or with neither, gets the male avatar.
        return ProtectionLevelViewState(
            protectionLevelViewType = percentageType(),
            percentage = protectionLevel.percent.toFloat() / 100f,
            childName = child.name,
            levelLabel = resolveTitle(protectionLevel.type),
            levelColor = resolveColor(protectionLevel.type),
            avatarUrl = child.photo,
            placeholer = resolveAvatar(child.isGirl && !child.isBoy),
            badgeRes = resolveIcon(billingInfo)
        )
    }
}
