/*
 * Builds upgrade paywall content: feature lists shown as titled images or entrance cards, and
 * price texts for upgrading to a month or year plan. Feature flags, the build type and the geo
 * tariff flag decide which cards appear and in what order. Resource ids and formatted strings come
 * from the resources provider. The price label in createUpgradePaywall and getSuccessButtonTexts
 * share formatSuccessButtonText, so they give the same string for the same inputs.
 * getSuccessPercentText computes a capped saving percentage from raw amounts.
 */
package unnamed

import kotlin.math.roundToInt
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R as ComposeR

/**
 * Holds no mutable state. Every call queries the feature flags, build config and resources again,
 * so results follow the providers' current answers.
 */
class UpgradePaywallBuilder(
    private val functionChecker: FeatureChecker,
    private val resourcesProvider: ResourcesProvider,
    private val buildConfigProvider: BuildConfigProvider,
    private val config: AppConfig,
    private val billingInteractor: BillingInteractor,
) {
    /**
     * Card order depends on the block-apps flag. When it is enabled, the order is block apps,
     * optional anti-removal, whitelist, icon. When it is disabled, the order is whitelist,
     * optional anti-removal, block apps, icon. The icon card is last in both cases.
     */
    private fun buildStandardFeatureList(): FeatureList<TitledImage> = FeatureList(buildList {
        if (functionChecker.isBlockAppsEnabled()) {
            add(
                TitledImage(
                    image = ComposeR.drawable.block_apps_feature_ic,
                    title = R.string.paywall_upgrade_block_apps_title,
                    description = R.string.paywall_upgrade_block_apps_description
                )
            )
            // Anti-removal passes 0 as title and puts its heading in titleFull, a string formatted
            // with the app name. The extra note is set only on Android Go; otherwise it is null.
            if (functionChecker.isAntiRemovalEnabled()) {
                add(
                    TitledImage(
                        image = ComposeR.drawable.anti_removal_feature_ic,
                        title = 0,
                        description = R.string.paywall_upgrade_anti_removal_description,
                        titleFull = resourcesProvider.getFormattedString(
                            R.string.paywall_upgrade_anti_removal_title,
                            config.getAppName()
                        ),
                        additionalDescription = if (functionChecker.isAndroidGo()) {
                            resourcesProvider.getString(R.string.paywalls_premium_anti_removal_android_go_description)
                        } else {
                            null
                        }
                    )
                )
            }
            add(
                TitledImage(
                    image = ComposeR.drawable.n_entrance_whitelist,
                    title = R.string.paywall_upgrade_whitelist_title,
                    description = R.string.paywall_upgrade_whitelist_description
                )
            )
            add(
                TitledImage(
                    image = when {
                        // Checks run in order, so the ru icon is only reachable in builds that
                        // are not the GPS tracker build.
                        buildConfigProvider.isGpsTrackerBuild() -> ComposeR.drawable.set_icon_feature_gps_tracker_ic
                        buildConfigProvider.isRuBuild() -> ComposeR.drawable.set_icon_feature_ru_ic
                        else -> ComposeR.drawable.set_icon_feature_global_ic
                    },
                    title = R.string.paywall_upgrade_icon_title,
                    description = R.string.paywall_upgrade_icon_description
                )
            )
        } else {
            // Whitelist comes first in this branch instead of block apps.
            add(
                TitledImage(
                    image = ComposeR.drawable.n_entrance_whitelist,
                    title = R.string.paywall_upgrade_whitelist_title,
                    description = R.string.paywall_upgrade_whitelist_description
                ),
            )
            if (functionChecker.isAntiRemovalEnabled()) {
                add(
                    TitledImage(
                        image = ComposeR.drawable.anti_removal_feature_ic,
                        title = 0,
                        description = R.string.paywall_upgrade_anti_removal_description,
                        titleFull = resourcesProvider.getFormattedString(
                            R.string.paywall_upgrade_anti_removal_title,
                            config.getAppName()
                        ),
                        additionalDescription = if (functionChecker.isAndroidGo()) {
                            resourcesProvider.getString(R.string.paywalls_premium_anti_removal_android_go_description)
                        } else {
                            null
                        }
                    )
                )
            }
            // The block-apps card is still added in this branch, after whitelist and the optional
            // anti-removal card.
            add(
                TitledImage(
                    image = ComposeR.drawable.block_apps_feature_ic,
                    title = R.string.paywall_upgrade_block_apps_title,
                    description = R.string.paywall_upgrade_block_apps_description
                )
            )
            // The icon uses the same build precedence as the icon card in the other branch.
            add(
                TitledImage(
                    image = when {
                        buildConfigProvider.isGpsTrackerBuild() -> ComposeR.drawable.set_icon_feature_gps_tracker_ic
                        buildConfigProvider.isRuBuild() -> ComposeR.drawable.set_icon_feature_ru_ic
                        else -> ComposeR.drawable.set_icon_feature_global_ic
                    },
                    title = R.string.paywall_upgrade_icon_title,
                    description = R.string.paywall_upgrade_icon_description
                )
            )
        }
    })

    /**
     * Used when the geo tariff is on: a fixed five-card list with no feature flag checks. Its
     * anti-removal card carries no Android Go note.
     */
    private fun buildExtendedFeatureList(): FeatureList<TitledImage> = FeatureList(buildList {
        add(
            TitledImage(
                image = ComposeR.drawable.block_apps_feature_ic,
                title = R.string.paywall_upgrade_block_apps_title,
                description = R.string.paywall_upgrade_block_apps_description
            )
        )
        add(
            TitledImage(
                image = ComposeR.drawable.anti_removal_feature_ic,
                title = 0,
                titleFull = resourcesProvider.getFormattedString(
                    R.string.paywall_upgrade_anti_removal_title,
                    config.getAppName()
                ),
                description = R.string.paywall_upgrade_anti_removal_description,
            )
        )
        // The adult-site blocking and purchase ban cards appear only in this list.
        add(
            TitledImage(
                image = ComposeR.drawable.site_blocking,
                title = R.string.paywalls_upgade_function_block_adult_site_title,
                description = R.string.paywalls_upgade_function_block_adult_site_subtitle
            )
        )
        add(
            TitledImage(
                image = ComposeR.drawable.purchase_ban,
                title = R.string.paywalls_upgade_function_purchase_ban_title,
                description = R.string.paywalls_upgade_function_purchase_ban_subtitle
            )
        )
        add(
            TitledImage(
                image = when {
                    buildConfigProvider.isGpsTrackerBuild() -> ComposeR.drawable.set_icon_feature_gps_tracker_ic
                    buildConfigProvider.isRuBuild() -> ComposeR.drawable.set_icon_feature_ru_ic
                    else -> ComposeR.drawable.set_icon_feature_global_ic
                },
                title = R.string.paywall_upgrade_icon_title,
                description = R.string.paywall_upgrade_icon_description
            )
        )
    })

    /**
     * type is the FeatureCardType ordinal, so reordering that enum changes these values. Geo, zones,
     * noise and routes cards are always present, while app stats and chat depend on their flags.
     * No card is locked or marked new.
     */
    fun getEntranceFeatures(): FeatureList<FeatureCard> = FeatureList(
        buildList {
            // Cards come in this order: geo, zones, optional app stats, noise, routes, optional
            // chat. Titles here are resolved strings, not the resource ids used in the TitledImage
            // lists.
            add(
                FeatureCard(
                    type = FeatureCardType.Geo.ordinal,
                    icon = ComposeR.drawable.exact_location_ic,
                    title = resourcesProvider.getString(R.string.paywall_n_entrance_exact_location),
                    subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_exact_location_description),
                    isLocked = false
                )
            )
            add(
                FeatureCard(
                    type = FeatureCardType.Zones.ordinal,
                    icon = ComposeR.drawable.movement_notifications_ic,
                    title = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications),
                    subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications_description),
                    isLocked = false
                )
            )
            if (functionChecker.isAppStatEnabled()) {
                add(
                    FeatureCard(
                        type = FeatureCardType.AppStat.ordinal,
                        icon = ComposeR.drawable.game_and_social_media_control_ic,
                        title = resourcesProvider.getString(R.string.paywall_n_entrance_game_and_social_media_control),
                        subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_game_and_social_media_control_description),
                        isLocked = false
                    )
                )
            }
            add(
                FeatureCard(
                    type = FeatureCardType.Noise.ordinal,
                    icon = ComposeR.drawable.turn_off_silent_mode_ic,
                    title = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode),
                    subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode_description),
                    isLocked = false
                )
            )
            add(
                FeatureCard(
                    type = FeatureCardType.Routes.ordinal,
                    icon = ComposeR.drawable.routes_feature_ic,
                    title = resourcesProvider.getString(R.string.paywall_routes_function_title),
                    subtitle = resourcesProvider.getString(R.string.paywall_routes_function_subtitle),
                    isLocked = false
                )
            )
            if (functionChecker.isChatEnabled()) {
                add(
                    FeatureCard(
                        type = FeatureCardType.Chat.ordinal,
                        icon = ComposeR.drawable.chat_with_child_ic,
                        title = resourcesProvider.getString(R.string.paywall_n_entrance_chat_with_child),
                        subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_chat_with_child_description),
                        isLocked = false
                    )
                )
            }
        }
    )

    /**
     * Only the geo tariff flag selects between the lists; the other flags affect only the standard
     * one.
     */
    fun getFeatures(): FeatureList<TitledImage> {
        return if (functionChecker.isGeoTariffEnabled()) {
            buildExtendedFeatureList()
        } else {
            buildStandardFeatureList()
        }
    }

    /**
     * Every price defaults to null, so callers pass only what they have. The accent label text
     * comes from formatSuccessButtonText, and the month button is always hidden.
     */
    fun createUpgradePaywall(
        isUpgradeToMonth: Boolean,
        current: PriceInfo? = null,
        premiumYear: PriceInfo? = null,
        premiumMonth: PriceInfo? = null,
        premiumFullMonth: PriceInfo? = null,
        realCostPrice: String? = null,
    ) = PaywallPricesState(
        accentPrice = PriceLabel(
            text = formatSuccessButtonText(
                isUpgradeToMonth,
                premiumFullMonth,
                realCostPrice,
                current,
                premiumMonth,
                premiumYear
            ),
            size = Size.LARGE
        ),
        type = TextSize.MEDIUM,
        theme = ButtonVariant2.UPGRADE_AFTER_SUCCESS,
        isMonthButtonVisible = false,
    )

    /**
     * The first format argument is the full price: the full month price for a month upgrade, or
     * buildYearlyPriceText of it for a year upgrade. The second is the cost: realCostPrice when
     * given, otherwise buildSavingsText from current and the month or year product that matches
     * the upgrade. A null month price or a null cost text becomes an empty string.
     */
    private fun formatSuccessButtonText(
        isUpgradeToMonth: Boolean,
        premiumFullMonth: PriceInfo?,
        realCostPrice: String?,
        current: PriceInfo?,
        premiumMonth: PriceInfo?,
        premiumYear: PriceInfo?
    ): String = resourcesProvider.getFormattedString(
        R.string.paywalls_upgrade_after_success_button_text_with_strikethrough,
        if (isUpgradeToMonth) {
            premiumFullMonth?.price?.normalizePrice().orEmpty()
        } else {
            // For a year upgrade the full price is twelve full months.
            buildYearlyPriceText(premiumFullMonth).normalizePrice()
        },
        (realCostPrice ?: buildSavingsText(
            current,
            if (isUpgradeToMonth) premiumMonth else premiumYear,
        ))?.normalizePrice().orEmpty()
    )

    /**
     * Wraps the same text as createUpgradePaywall's accent label in a one-element list, so both
     * match for equal inputs.
     */
    fun getSuccessButtonTexts(
        isUpgradeToMonth: Boolean,
        premiumFullMonth: PriceInfo?,
        realCostPrice: String?,
        current: PriceInfo?,
        premiumMonth: PriceInfo?,
        premiumYear: PriceInfo?
    ): List<String> {
        return listOf(
            formatSuccessButtonText(
                isUpgradeToMonth,
                premiumFullMonth,
                realCostPrice,
                current,
                premiumMonth,
                premiumYear
            )
        )
    }

    /**
     * Picks the month or year description string. The only format argument is the product's
     * normalized price, which is null when the product or its price is null.
     */
    fun getRealCostDescription(isUpgradeToMonth: Boolean, product: PriceInfo? = null): String =
        resourcesProvider.getFormattedString(
            if (isUpgradeToMonth) {
                R.string.paywall_upgrade_real_cost_description_month
            } else {
                R.string.paywall_upgrade_real_cost_description_year
            },
            product?.price?.normalizePrice()
        )

    /**
     * Gives the percent of the full price saved, as text. If fullMonth, month, year or current is
     * null, the format argument is an empty string, even when realCostPrice is given.
     */
    fun getSuccessPercentText(
        isUpgradeToMonth: Boolean,
        current: PriceInfo? = null,
        month: PriceInfo? = null,
        fullMonth: PriceInfo? = null,
        year: PriceInfo? = null,
        realCostPrice: Double? = null
    ): String = resourcesProvider.getFormattedString(
        R.string.paywalls_upgrade_success_percent,
        if (fullMonth != null && month != null && year != null && current != null) {
            // realCostPrice overrides the computed cost, which is the target plan amount minus the
            // current amount. For example, a month upgrade with month 6.0 and current 2.0 gives a
            // cost of 4.0.
            val realCost = realCostPrice
                ?: ((if (isUpgradeToMonth) month.priceAmount else year.priceAmount) - current.priceAmount)
            // With full 10.0 and cost 4.0, a month upgrade gives (10 - 4) / 10 * 100 = 60. For a
            // year upgrade, fullMonth 10.0 gives 120.0; with year 50.0 and current 10.0, the cost
            // is 40.0 and 80 / 120 * 100 rounds to 67. A result of 98 becomes 95. A cost above the
            // full price gives a negative value, which the cap leaves as is.
            val fullPrice = if (isUpgradeToMonth) fullMonth.priceAmount else fullMonth.priceAmount * 12

            // Saved share of the full price in percent, capped at 95
            (((fullPrice - realCost) / fullPrice * 100).roundToInt().takeIf { it <= 95 } ?: 95).toString()
        } else {
            ""
        }
    )
}
