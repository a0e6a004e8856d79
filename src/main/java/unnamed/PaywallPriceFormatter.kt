/*
 * Builds localized paywall texts for the button, title, price and savings by filling string
 * resources from ResourcesProvider. The banner and popup first-price texts take the same two
 * inputs, the normalized monthly price and the yearly product formatted with DefaultCurrency, and
 * differ only in the resource they fill. getFirstPriceLines reuses the popup form.
 */
package unnamed

import org.nordatra.paywalls.common.R

class PaywallPriceFormatter(private val resourcesProvider: ResourcesProvider) {

    fun getNowButtonText(): String {
        return resourcesProvider.getString(R.string.paywalls_promotions_get_now_button)
    }

    /**
     * When the month product or its price is null, an empty string goes into the text instead of
     * failing.
     */
    fun getFirstPriceText(isBanner: Boolean, month: Product?, year: Product?): String {
        return if (isBanner) {
            resourcesProvider.getString(
                R.string.paywalls_promotions_first_price_for_banner,
                month?.price?.normalizePrice().orEmpty(),
                formatPriceForPeriod(year, DefaultCurrency)
            )
        } else {
            buildFirstPriceForPopup(month, year)
        }
    }

    fun getFirstPriceLines(month: Product?, year: Product?): List<String> {
        // Always returns a single-element list holding the popup text.
        return listOf(buildFirstPriceForPopup(month, year))
    }

    fun getSaveAnyLabel(month: Product?, year: Product?): String {
        val savePercent = calculateSavingsPercent(month, year)
        return resourcesProvider.getString(R.string.paywall_save_any_label, savePercent)
    }

    fun getRegularTitle(): String {
        return resourcesProvider.getString(R.string.paywall_regular_title)
    }

    // First price text for the popup
    private fun buildFirstPriceForPopup(month: Product?, year: Product?): String {
        val monthlyPrice = month?.price?.normalizePrice().orEmpty()
        val yearlyPerMonth = formatPriceForPeriod(year, DefaultCurrency)
        return resourcesProvider.getString(
            R.string.paywalls_promotions_first_price_for_popup,
            monthlyPrice,
            yearlyPerMonth
        )
    }
}
