/*
 * Builds paywall price strings and button states from optional month and year products by filling
 * localized format resources. The yearly option shows a per-month figure in the monthly format,
 * with the full yearly price as secondary text.
 */
package unnamed

import org.nordatra.paywalls.common.R

class PaywallPriceFormatter2(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker
) {

    fun createMonthlyOption(month: Product? = null): StatisticsState.MonthButtonState {
        return StatisticsState.MonthButtonState(price = formatMonthlyPrice(month))
    }

    /**
     * A null product or null price fills the format with an empty string.
     */
    private fun formatMonthlyPrice(month: Product?): String {
        return resourcesProvider.getString(
            monthlyPriceFormatRes,
            month?.price?.normalizePrice() ?: ""
        )
    }

    /**
     * Reuses the monthly format, so the yearly product is shown as a per-month price.
     */
    private fun formatYearlyPrice(year: Product?): String {
        return resourcesProvider.getString(
            monthlyPriceFormatRes,
            year.formatPriceForPeriod(PricePeriod.Month).normalizePrice()
        )
    }

    private fun formatYearlySecondaryPrice(year: Product?): String {
        return resourcesProvider.getString(
            yearlySecondaryPriceFormatRes,
            year?.price?.normalizePrice() ?: ""
        )
    }

    /**
     * The order is fixed: yearly per-month price, full yearly price, then monthly price.
     */
    fun buildPriceList(month: Product?, year: Product?): List<String> {
        val formattedYearPrice = formatYearlyPrice(year)
        val formattedSecondaryYearPrice = formatYearlySecondaryPrice(year)
        val formattedMonthlyPrice = formatMonthlyPrice(month)
        return listOf(
            formattedYearPrice,
            formattedSecondaryYearPrice,
            formattedMonthlyPrice
        )
    }

    fun createYearlyOption(
        parameters: StatisticsParameters,
        year: Product?
    ): StatisticsState.YearButtonState {
        val secondaryPrice = formatYearlySecondaryPrice(year)
        val formattedYearPrice = formatYearlyPrice(year)
        // Non-premium users get the save label when the feature check passes; everyone else sees
        // the popular label.
        val flag = when {
            !parameters.isPremium && functionChecker.isEnabled() ->
                resourcesProvider.getString(labelSaveRes)

            else -> resourcesProvider.getString(labelPopularRes)
        }
        return StatisticsState.YearButtonState(secondaryPrice, formattedYearPrice, flag)
    }

    /**
     * Resource ids are kept in one place, so the month and year formatters share the same formats.
     */
    companion object {
        private val monthlyPriceFormatRes: Int = R.string.paywall_minutes_unlimited_upgrade_price_month
        private val yearlySecondaryPriceFormatRes: Int = R.string.paywalls_premium_all_table_care_button_year_secondary_price
        private val labelSaveRes: Int = R.string.paywall_save_label
        private val labelPopularRes: Int = R.string.paywall_label_popular
    }
}
