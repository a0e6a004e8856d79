/*
 * Builds promotion texts by putting normalized prices into string resources from
 * ResourcesProvider. Each price formatter takes a nullable PriceInfo and uses an empty price
 * string when the product or its price is missing, so a template is still returned. The monthly
 * text uses the introductory price, while the popup and banner texts use the regular price.
 */
package unnamed

import org.nordatra.paywalls.common.R

class PromotionTextFormatter(
    private val resourcesProvider: ResourcesProvider
) {

    private fun formatMonthlyPrice(
        product: PriceInfo?
    ): String {

        // A null product or a null introductory price gives an empty string here.
        val price = product
            ?.introductoryPrice
            ?.normalizePrice()
            .orEmpty()

        return resourcesProvider.getString(
            R.string.paywalls_promotions_second_price_month_by,
            price
        )
    }

    fun formatPopupPrice(
        futurePriceProduct: PriceInfo?
    ): String {

        val price = futurePriceProduct
            ?.price
            ?.normalizePrice()
            .orEmpty()

        return resourcesProvider.getString(
            R.string.paywalls_promotions_second_popup_price,
            price
        )
    }

    fun getSecondPriceText(
        isBanner: Boolean,
        futurePriceProduct: PriceInfo?
    ): String {

        // The banner has its own template, and any other case reuses the popup wording.
        return if (isBanner) {

            val price = futurePriceProduct
                ?.price
                ?.normalizePrice()
                .orEmpty()

            resourcesProvider.getString(
                R.string.paywalls_promotions_second_banner_price,
                price
            )

        } else {
            formatPopupPrice(futurePriceProduct)
        }
    }

    fun getPriceTexts(
        product: PriceInfo?
    ): List<String> {

        // The order is fixed: index 0 is the monthly introductory text and index 1 is the popup
        // regular-price text.
        return listOf(
            formatMonthlyPrice(product),
            formatPopupPrice(product)
        )
    }

    fun getNowButtonText(): String {
        return resourcesProvider.getString(
            R.string.paywalls_promotions_get_now_button
        )
    }

    fun getMonthlyPriceText(
        product: PriceInfo?
    ): String {
        return formatMonthlyPrice(product)
    }

    fun getRegularTitle(): String {
        return resourcesProvider.getString(
            R.string.paywall_regular_title
        )
    }
}
