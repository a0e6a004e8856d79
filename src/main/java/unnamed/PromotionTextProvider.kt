/*
 * Builds the localized promotion strings for a paywall from optional monthly and yearly PriceInfo
 * values, fetching every string through the injected ResourcesProvider. The isAppBought flag
 * switches between upgrade and first-purchase wording, and isBanner selects the strikethrough
 * banner format. getPromotionTexts bundles the price line and the subtitle. Both discount methods
 * compare a yearly cost against twelve monthly payments.
 */
package unnamed

import kotlin.math.roundToInt
import org.nordatra.paywalls.common.R

class PromotionTextProvider(
    private val resourcesProvider: ResourcesProvider
) {

    fun getFirstPriceText(
        isBanner: Boolean,
        isAppBought: Boolean,
        month: PriceInfo?,
        year: PriceInfo?
    ): String {

        // The monthly price feeds every branch below, with the yearly price as the second format
        // argument; a null year gives an empty string there.
        val firstPrice = formatPriceForPeriod(month, ServicePeriod.MONTH.value)
        // isBanner is checked first, so a banner ignores isAppBought.
        return if (isBanner) {
            resourcesProvider.getString(
                R.string.paywalls_promotions_first_price_strikethrough,
                firstPrice.normalizePrice(),
                year?.price?.normalizePrice().orEmpty()
            )
        } else {
            if (isAppBought) {
                resourcesProvider.getString(
                    R.string.paywalls_promotions_first_price_for_popup_upgrade,
                    firstPrice.normalizePrice(),
                    year?.price?.normalizePrice().orEmpty()
                )
            } else {
                resourcesProvider.getString(
                    R.string.paywalls_promotions_first_price_for_popup,
                    firstPrice.normalizePrice(),
                    year?.price?.normalizePrice().orEmpty()
                )
            }
        }
    }

    fun getFullPriceSubtitle(
        isAppBought: Boolean,
        year: PriceInfo?
    ): String {
        // When the app is not bought this returns an empty string rather than skipping the
        // subtitle, so callers still get a blank entry.
        return if (isAppBought) {
            resourcesProvider.getString(
                R.string.paywalls_promotions_third_full_price_subtitle,
                year?.price?.normalizePrice().orEmpty()
            )
        } else {
            ""
        }
    }

    fun getPromotionTexts(
        isBanner: Boolean,
        isAppBought: Boolean,
        month: PriceInfo?,
        year: PriceInfo?
    ): List<String> {
        // Always two entries in fixed order: index 0 is the price line, index 1 the subtitle,
        // which may be empty.
        return listOf(
            getFirstPriceText(isBanner, isAppBought, month, year),
            getFullPriceSubtitle(isAppBought, year)
        )
    }

    fun getActionButtonText(isAppBought: Boolean): String {
        return if (isAppBought) {
            resourcesProvider.getString(R.string.paywalls_promotions_improve_button)
        } else {
            resourcesProvider.getString(R.string.paywalls_promotions_get_now_button)
        }
    }

    /**
     * Example: month 10 and year 90 give 120 for twelve months, a discount of 1 - 90/120 = 0.25,
     * and the text "25". A missing price formats an empty percent.
     */
    fun getDiscountPercentText(month: PriceInfo?, year: PriceInfo?): String {
        val discountPercent = if (month == null || year == null) {
            ""
        } else {
            val percent = month.priceAmount * 12.0
            val discount: Double = 1 - year.priceAmount / percent
            (discount * 100).roundToInt().toString()
        }
        return resourcesProvider.getString(R.string.paywalls_promotions_third_sale_percent, discountPercent)
    }

    fun getDiscountPercentForPrice(
        current: PriceInfo? = null,
        month: PriceInfo? = null,
        year: PriceInfo? = null,
        realCostPrice: Double? = null,
    ): String {
        val discountPercent = if (month == null || year == null) {
            ""
        } else {
            val yearPrice = year.priceAmount
            // An explicit realCostPrice wins. Otherwise the yearly amount minus the current amount
            // is used, so year 120 and current 30 give 90. This stays null when both realCostPrice
            // and current are absent.
            val priceForYear = realCostPrice ?: current?.let { yearPrice - it.priceAmount }

            // Example: month 10 and priceForYear 90 give (120 - 90) / 120 * 100, which rounds to
            // 25.
            if (priceForYear != null) {
                ((month.priceAmount * 12.0 - priceForYear.toDouble()) /
                        (month.priceAmount * 12.0) * 100).roundToInt().toString()
            } else {
                ""
            }
        }
        return resourcesProvider.getString(R.string.paywalls_promotions_third_sale_percent, discountPercent)
    }

    fun getPremiumToggleTariffText(): String {
        return resourcesProvider.getString(R.string.paywall_premium_toggle_tariff_plus)
    }
}
