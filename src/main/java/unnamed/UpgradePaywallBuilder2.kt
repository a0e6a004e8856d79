/*
 * Builds the text and item lists for an upgrade paywall from feature flags, build settings and
 * billing data. Every public method reads FeatureChecker flags at call time and picks a variant.
 * The dream paywall or forever license flag switches prices and the real-cost description, and the
 * geo tariff flag switches the feature cards and upgrade items. The upgrade redesign flag switches
 * button themes and, without geo tariff, the upgrade item set. getPriceLabels calls createPricing
 * and repeats its flag test, so it reads only the labels that branch filled.
 */
package unnamed

import java.text.DateFormat
import java.util.Date
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R.drawable
import unnamed.FeatureCardType as FeatureType

/**
 * Each constructor dependency is only read, so the builder keeps no state between calls and its
 * results change only when flags, build settings or billing data change.
 */
class UpgradePaywallBuilder2(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker,
    private val buildConfigProvider: BuildConfigProvider,
    private val config: AppConfig,
    private val billingInteractor: BillingInteractor,
) {

    /**
     * In dream or forever mode the result has three entries in this order: the month label's
     * primary price, then the accent label's primary and secondary prices. Otherwise it has a
     * single entry, the accent label's text. The flag test matches createPricing's, so monthPrice
     * is read only in the branch that sets it.
     */
    fun getPriceLabels(premiumMonth: Product? = null, premiumYear: Product? = null, realCostPrice: String? = null): List<String> {
        val priceList = mutableListOf<String>()
        val pricing = createPricing(premiumMonth, premiumYear, realCostPrice)


        if (functionChecker.isDreamPaywallEnabled() || functionChecker.isForeverLicenseEnabled()) {
            priceList.add(pricing.monthPrice.primaryPrice)
            priceList.add(pricing.accentPrice.primaryPrice)
            val text = pricing.accentPrice.secondaryPrice
            priceList.add(text)
        } else {
            priceList.add(pricing.accentPrice.text)
        }
        return priceList.toList()
    }

    /**
     * Two layouts. In dream or forever mode there is a month label (plural for quantity 1) and an
     * accent label for the yearly product (plural for 12), whose primary price comes from
     * formatPriceForPeriod with Currencies.Monthly and whose secondary price is the yearly price.
     * Otherwise there is only an accent label with the real-cost text. A null product or
     * realCostPrice is formatted as an empty string, so the labels still build with a blank price.
     */
    fun createPricing(premiumMonth: Product? = null, premiumYear: Product? = null, realCostPrice: String? = null) : PaywallPricesState {
        val pricing = if (functionChecker.isDreamPaywallEnabled() || functionChecker.isForeverLicenseEnabled()) {
            PaywallPricesState(
                monthPrice = PriceLabel2(
                    text = resourcesProvider.getQuantityString(R.plurals.paywall_dream_button_text, 1, 1),
                    primaryPrice = resourcesProvider.getFormattedString(R.string.paywall_month_price_comparison_month, premiumMonth?.price?.normalizePrice() ?: ""),
                    size = Size.MEDIUM,
                ),
                accentPrice = PriceLabel(
                    text = resourcesProvider.getQuantityString(R.plurals.paywall_dream_button_text, 12, 12),
                    primaryPrice = resourcesProvider.getFormattedString(R.string.paywall_month_price_comparison_month, formatPriceForPeriod(premiumYear, Currencies.Monthly).normalizePrice()),
                    secondaryPrice = resourcesProvider.getFormattedString(R.string.paywall_month_price_comparison_year, premiumYear?.price?.normalizePrice() ?: ""),
                    size = Size.MEDIUM,
                ),
                type = TextSize.MEDIUM,
                theme = if (functionChecker.isUpgradeRedesignEnabled()) ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK else ButtonVariant2.UPGRADE_FOREVER_LICENSE
            )
        } else {
            // monthPrice is left out here; getPriceLabels reads only accentPrice.text in this
            // mode, and the redesign flag picks UPGRADE_STATISTICS over BLACK_SHIMMER.
            PaywallPricesState(
                accentPrice = PriceLabel(
                    text = resourcesProvider.getFormattedString(R.string.paywall_upgrade_real_cost_button, realCostPrice?.normalizePrice() ?: ""),
                    size = Size.MEDIUM
                ),
                type = TextSize.MEDIUM,
                theme = if (functionChecker.isUpgradeRedesignEnabled()) ButtonVariant2.UPGRADE_STATISTICS else ButtonVariant2.BLACK_SHIMMER,
            )
        }
        return pricing
    }
    /**
     * Returns null in dream or forever mode, where createPricing shows no real-cost text.
     * Otherwise it formats the product price and the paid-till date into the yearly string when
     * currentPeriod is YEAR, and into the monthly string for every other period. A null product
     * passes null as the price argument.
     */
    fun getRealCostDescription(currentPeriod: BillingInformationPeriod, product: Product? = null): String? =
        if (functionChecker.isDreamPaywallEnabled() || functionChecker.isForeverLicenseEnabled()) null
        else {
            // Date takes paidTill as epoch milliseconds; the date is formatted in the default
            // locale's LONG style, and its spaces become non-breaking spaces so the date is not
            // split across lines.
            val paidTill = Date(billingInteractor.getBillingInformation().paidTill)
            val dateString = DateFormat.getDateInstance(DateFormat.LONG).format(paidTill).replace(' ', '\u00A0')
            resourcesProvider.getFormattedString(
                stringId = when (currentPeriod) {
                    BillingInformationPeriod.YEAR -> R.string.paywall_upgrade_real_cost_description_year
                    else -> R.string.paywall_upgrade_real_cost_description_month
                },
                product?.price?.normalizePrice(),
                dateString
            )
        }

    /**
     * The geo tariff flag picks the shorter basic list; otherwise the entrance list is built,
     * whose length depends on two more flags.
     */
    fun getFeatures(): FeatureList<FeatureCard> =
        if (functionChecker.isGeoTariffEnabled()) buildBasicFeatures()
        else buildEntranceFeatures()

    /**
     * Cards come in the fixed order Geo, Zones, AppStat, Noise, Routes, Chat, with AppStat and
     * Chat present only when their flags are on, so the list holds four to six cards; for example,
     * AppStat on and Chat off gives five.
     */
    private fun buildEntranceFeatures(): FeatureList<FeatureCard> {
        val features = mutableListOf<FeatureCard>()
        features.add(
            FeatureCard(
                type = FeatureType.Geo.ordinal,
                title = resourcesProvider.getString(R.string.paywall_n_entrance_exact_location),
                subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_exact_location_description),
                icon = drawable.exact_location_ic
            )
        )
        features.add(
            FeatureCard(
                type = FeatureType.Zones.ordinal,
                title = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications),
                subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications_description),
                icon = drawable.movement_notifications_ic
            )
        )
        if (functionChecker.isAppStatEnabled()) {
            features.add(
                FeatureCard(
                    type = FeatureType.AppStat.ordinal,
                    title = resourcesProvider.getString(R.string.paywall_n_entrance_game_and_social_media_control),
                    subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_game_and_social_media_control_description),
                    icon = drawable.game_and_social_media_control_ic
                )
            )
        }
        features.add(
            FeatureCard(
                type = FeatureType.Noise.ordinal,
                title = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode),
                subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode_description),
                icon = drawable.turn_off_silent_mode_ic
            )
        )
        features.add(
            FeatureCard(
                type = FeatureType.Routes.ordinal,
                title = resourcesProvider.getString(R.string.paywall_routes_function_title),
                subtitle = resourcesProvider.getString(R.string.paywall_routes_function_subtitle),
                icon = drawable.routes_feature_ic
            )
        )
        if (functionChecker.isChatEnabled()) {
            features.add(
                FeatureCard(
                    type = FeatureType.Chat.ordinal,
                    title = resourcesProvider.getString(R.string.paywall_n_entrance_chat_with_child),
                    subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_chat_with_child_description),
                    icon = drawable.chat_with_child_ic
                )
            )
        }
        return FeatureList(features)
    }


    /**
     * Always four cards: a location card, then Zones, Noise and Routes with the same texts and
     * icons as the entrance list.
     */
    private fun buildBasicFeatures(): FeatureList<FeatureCard> {
        val features = mutableListOf<FeatureCard>()
        // This card uses type 0 directly and an empty subtitle, unlike the others, which take an
        // enum ordinal and a description string.
        features.add(
            FeatureCard(
                type = 0,
                title = resourcesProvider.getString(R.string.paywall_geo_tariff_function_1),
                subtitle = "",
                icon = drawable.exact_location_ic
            )
        )
        features.add(
            FeatureCard(
                type = FeatureType.Zones.ordinal,
                title = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications),
                subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_movement_notifications_description),
                icon = drawable.movement_notifications_ic
            )
        )
        features.add(
            FeatureCard(
                type = FeatureType.Noise.ordinal,
                title = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode),
                subtitle = resourcesProvider.getString(R.string.paywall_n_entrance_turn_off_silent_mode_description),
                icon = drawable.turn_off_silent_mode_ic
            )
        )
        features.add(
            FeatureCard(
                type = FeatureType.Routes.ordinal,
                title = resourcesProvider.getString(R.string.paywall_routes_function_title),
                subtitle = resourcesProvider.getString(R.string.paywall_routes_function_subtitle),
                icon = drawable.routes_feature_ic
            )
        )
        return FeatureList(features)
    }

    /**
     * The geo tariff flag wins over the redesign flag; each builder appends into the same list,
     * which is copied into the returned FeatureList.
     */
    fun getUpgradeItems(): FeatureList<TitledImage> {
        val items = mutableListOf<TitledImage>()
        if (functionChecker.isGeoTariffEnabled()) {
            addFullUpgradeItems(items)
        } else if (functionChecker.isUpgradeRedesignEnabled()) {
            addGoUpgradeItems(items)
        } else {
            addDefaultUpgradeItems(items)
        }
        return FeatureList(items.toList())
    }

    /**
     * Whitelist, anti-removal and block-apps items each need their own flag, and the icon item is
     * always appended last, so this list has one to four items.
     */
    private fun addDefaultUpgradeItems(items: MutableList<TitledImage>) {
        if (functionChecker.isWhitelistEnabled()) {
            items.add(
                TitledImage(
                    image = drawable.n_entrance_whitelist,
                    title = R.string.paywall_upgrade_whitelist_title,
                    description = R.string.paywall_upgrade_whitelist_description
                )
            )
        }
        if (functionChecker.isAntiRemovalEnabled()) {
            // title is 0 and the text comes ready-made in titleFull, because the anti-removal
            // title needs the app name from AppConfig filled in.
            items.add(
                TitledImage(
                    image = drawable.anti_removal_feature_ic,
                    title = 0,
                    description = R.string.paywall_upgrade_anti_removal_description,
                    titleFull = resourcesProvider.getFormattedString(
                        R.string.paywall_upgrade_anti_removal_title,
                        config.getAppName()
                    )
                )
            )
        }
        if (functionChecker.isBlockAppsEnabled()) {
            items.add(
                TitledImage(
                    image = drawable.block_apps_feature_ic,
                    title = R.string.paywall_upgrade_block_apps_title,
                    description = R.string.paywall_upgrade_block_apps_description,
                )
            )
        }
        // Icon choice: a non-main app gets the GPS tracker icon, while a main app gets the RU icon
        // on an RU build and the global icon otherwise. The same rule is repeated in the other two
        // builders.
        items.add(
            TitledImage(
                image = if (!buildConfigProvider.isMainApp()) drawable.set_icon_feature_gps_tracker_ic else if (buildConfigProvider.isRuBuild()) drawable.set_icon_feature_ru_ic else drawable.set_icon_feature_global_ic,
                title = R.string.paywall_upgrade_icon_title,
                description = R.string.paywall_upgrade_icon_description
            )
        )
    }

    /**
     * Always four items with no flag checks, in the order block apps, anti-removal, whitelist,
     * icon.
     */
    private fun addGoUpgradeItems(items: MutableList<TitledImage>) {
        items.add(
            TitledImage(
                image = drawable.block_apps_feature_ic,
                title = R.string.paywall_upgrade_block_apps_title,
                description = R.string.paywall_upgrade_block_apps_description
            )
        )
        // Only on Android Go does this item carry an extra description; elsewhere
        // additionalDescription is null.
        items.add(
            TitledImage(
                image = drawable.anti_removal_feature_ic,
                title = 0,
                description = R.string.paywall_upgrade_anti_removal_description,
                titleFull = resourcesProvider.getFormattedString(
                    R.string.paywall_upgrade_anti_removal_title,
                    config.getAppName()
                ),
                additionalDescription = if (functionChecker.isAndroidGo()) resourcesProvider.getString(R.string.paywalls_premium_anti_removal_android_go_description) else null,
            )
        )
        items.add(
            TitledImage(
                image = drawable.n_entrance_whitelist,
                title = R.string.paywall_upgrade_whitelist_title,
                description = R.string.paywall_upgrade_whitelist_description
            )
        )
        items.add(
            TitledImage(
                image = if (!buildConfigProvider.isMainApp()) drawable.set_icon_feature_gps_tracker_ic else if (buildConfigProvider.isRuBuild()) drawable.set_icon_feature_ru_ic else drawable.set_icon_feature_global_ic,
                title = R.string.paywall_upgrade_icon_title,
                description = R.string.paywall_upgrade_icon_description
            )
        )
    }

    /**
     * Always five items with no flag checks: block apps, anti-removal, adult-site blocking,
     * purchase ban, then the icon item.
     */
    private fun addFullUpgradeItems(items: MutableList<TitledImage>) {
        items.add(
            TitledImage(
                image = drawable.block_apps_feature_ic,
                title = R.string.paywall_upgrade_block_apps_title,
                description = R.string.paywall_upgrade_block_apps_description
            )
        )
        items.add(
            TitledImage(
                image = drawable.anti_removal_feature_ic,
                title = 0,
                description = R.string.paywall_upgrade_anti_removal_description,
                titleFull = resourcesProvider.getFormattedString(
                    R.string.paywall_upgrade_anti_removal_title,
                    config.getAppName()
                )
            )
        )
        items.add(
            TitledImage(
                image = drawable.site_blocking,
                title = R.string.paywalls_upgade_function_block_adult_site_title,
                description = R.string.paywalls_upgade_function_block_adult_site_subtitle
            )
        )
        items.add(
            TitledImage(
                image = drawable.purchase_ban,
                title = R.string.paywalls_upgade_function_purchase_ban_title,
                description = R.string.paywalls_upgade_function_purchase_ban_subtitle
            )
        )

        items.add(
            TitledImage(
                image = if (!buildConfigProvider.isMainApp()) drawable.set_icon_feature_gps_tracker_ic else if (buildConfigProvider.isRuBuild()) drawable.set_icon_feature_ru_ic else drawable.set_icon_feature_global_ic,
                title = R.string.paywall_upgrade_icon_title,
                description = R.string.paywall_upgrade_icon_description
            )
        )
    }

}
