/*
 * Builds the paywall screen state: a feature list plus a button model whose texts embed prices
 * that have been normalized. Texts come from resourceProvider, and the feature checker is read
 * again on each build.
 */
package unnamed

import org.nordatra.paywalls.common.R

class PaywallPlansProvider(
    private val resourceProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker
) {

    /**
     * When month or its price is null, an empty string is put into the button text.
     */
    private fun monthButtonText(month: PriceInfo?): String =
        resourceProvider.getString(
            R.string.paywalls_activate_month_button,
            month?.price?.let(PriceFormatter::normalizePrice).orEmpty()
        )

    private fun yearButtonText(year: PriceInfo?): String =
        resourceProvider.getString(
            R.string.paywalls_activate_year_button,
            year?.price?.let(PriceFormatter::normalizePrice).orEmpty()
        )

    /**
     * Returns the month text first and then the year text, the same strings the paywall model
     * uses.
     */
    fun buttonTexts(month: PriceInfo?, year: PriceInfo?): List<String> =
        listOf(
            monthButtonText(month),
            yearButtonText(year)
        )

    /**
     * Builds a new list on each call. There are four fixed features, plus APP_STAT as the fourth
     * entry when app statistics are enabled. That gives five items in total, with MOVEMENT_HISTORY
     * always last.
     */
    private fun buildFeatures(): FeatureList<FeatureItem2> {
        val items = buildList {
            add(FeatureItem2(org.nordatra.strings.R.string.subtitle_first_properties_in_card_tariffs, EnumType.ACCURACY_GEO))
            add(FeatureItem2(org.nordatra.strings.R.string.mts_junior_places_notification_function, EnumType.PLACES_NOTIFICATION))
            add(FeatureItem2(org.nordatra.strings.R.string.tariffs_disable_silent_mode, EnumType.NOISE_SIGNAL))
            if (functionChecker.isAppStatEnabled) {
                add(FeatureItem2(org.nordatra.strings.R.string.mts_junior_app_stat_function, EnumType.APP_STAT))
            }
            add(FeatureItem2(org.nordatra.strings.R.string.watch_onboarding_benefits_history, EnumType.MOVEMENT_HISTORY))
        }

        return FeatureList(items)
    }

    /**
     * The year savings text is built from both prices, which may be null.
     */
    private fun buildPaywallModel(month: PriceInfo?, year: PriceInfo?): ButtonUiModel =
        ButtonUiModel(
            monthPlan = PlanInfo(monthButtonText(month)),
            yearPlan = PlanButtonInfo(yearButtonText(year)),
            discountText = resourceProvider.getString(org.nordatra.strings.R.string.bts_discount_text),
            discountYearText = resourceProvider.getString(
                R.string.paywall_year_save_description,
                PriceFormatter.buildYearlySavingsText(
                    monthPrice = month,
                    yearPrice = year,
                )
            ),
        )

    /**
     * Both prices default to null, which yields button texts with empty prices.
     */
    fun createPaywallState(
        month: PriceInfo? = null,
        year: PriceInfo? = null,
    ): PaywallState {
        return PaywallState(
            features = buildFeatures(),
            paywallModel = buildPaywallModel(month, year)
        )
    }
}
