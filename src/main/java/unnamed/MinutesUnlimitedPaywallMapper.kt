/*
 * Maps minutes-unlimited product models and store products into paywall text: plan items, summary
 * strings and the title. Each model is matched to the first product whose type equals its
 * productType, and a missing product yields empty price text. buildPlans and buildSummaries share
 * the private label and description formatters, so a change to either formatter affects both.
 * buildPlans also derives a savings percentage from the day and monthly-v2 prices.
 */
package unnamed

import org.nordatra.paywalls.common.R

internal class MinutesUnlimitedPaywallMapper(
    private val resourcesProvider: ResourcesProvider,
) {

    /**
     * Day plans show a fixed one-time string. Weekly and all other types show the product's
     * normalized price, or an empty string when the product or price is absent.
     */
    private fun formatPriceLabel(
        model: MinutesProductItem,
        product: Product?,
    ): String {
        return when (model.productType) {
            ProductType.ProductId.MINUTES_UNLIM_DAY ->
                resourcesProvider.getString(R.string.paywall_minutes_unlimited_one_time)

            ProductType.ProductId.MINUTES_UNLIM_WEEKLY ->
                product?.price?.normalizePrice() ?: ""

            else ->
                product?.price?.normalizePrice() ?: ""
        }
    }

    /**
     * Day plans show the normalized price. Weekly plans use the product's price for
     * Currencies.Weekly and all other types use Currencies.Monthly, both inserted into the same
     * formatted string resource.
     */
    private fun formatPriceDescription(
        model: MinutesProductItem,
        product: Product?,
    ): String {
        return when (model.productType) {
            ProductType.ProductId.MINUTES_UNLIM_DAY -> {
                product
                    ?.price
                    ?.normalizePrice()
                    .orEmpty()
            }

            ProductType.ProductId.MINUTES_UNLIM_WEEKLY ->
                resourcesProvider.getFormattedString(
                    R.string.paywall_minutes_unlimited_price_day,
                    product
                        ?.formatPriceForPeriod(Currencies.Weekly)
                        ?.normalizePrice()
                        .orEmpty(),
                )

            else -> {
                resourcesProvider.getFormattedString(
                    R.string.paywall_minutes_unlimited_price_day,
                    product
                        ?.formatPriceForPeriod(Currencies.Monthly)
                        ?.normalizePrice()
                        .orEmpty(),
                )
            }
        }
    }

    /**
     * Produces a flat list in model order: two strings (label, then description) for each non-day
     * model and one for a day model. For example, [day, weekly] yields three strings.
     */
    fun buildSummaries(models: List<MinutesProductItem>, products: List<Product>): List<String> {
        return buildList {
            models.map { model ->
                val product = products.find { it.type == model.productType }
                if (model.productType != ProductType.ProductId.MINUTES_UNLIM_DAY) {
                    add(
                        formatPriceLabel(model, product),
                    )
                }
                add(
                    formatPriceDescription(model, product),
                )
            }
        }
    }

    /**
     * Only the item at chosenIndex is marked chosen; an out-of-range index marks none.
     */
    fun buildPlans(
        models: List<MinutesProductItem>,
        chosenIndex: Int,
        products: List<Product> = emptyList(),
    ): FeatureList<MinutesUnlimitedState.UnlimitedItem> {
        val dayPrice = products
            .find { it.type == ProductType.ProductId.MINUTES_UNLIM_DAY }
            ?.priceAmount

        val monthPrice = products
            .find { it.type == ProductType.ProductId.MINUTES_UNLIMITED_MONTH_V2 }
            ?.priceAmount

        // Compares the monthly price spread over 30 days with the day price. A month price of 300
        // and a day price of 20 give (300/30)/20 = 0.5, so the discount is 100 - 50 = 50, with
        // toInt truncating. The discount stays null if either product is missing.
        val discount = if (dayPrice == null || monthPrice == null) {
            null
        } else {
            val pricePress = (monthPrice / 30f) / dayPrice
            100 - (pricePress * 100).toInt()
        }
        return FeatureList(
            buildList {
                models.forEachIndexed { index, model ->
                    val product = products.find { it.type == model.productType }
                    add(
                        MinutesUnlimitedState.UnlimitedItem(
                            title = when (model.productType) {
                                ProductType.ProductId.MINUTES_UNLIM_DAY ->
                                    resourcesProvider.getString(R.string.paywall_minutes_unlimited_day)

                                ProductType.ProductId.MINUTES_UNLIM_WEEKLY ->
                                    resourcesProvider.getString(R.string.paywall_minutes_unlimited_week)

                                else ->
                                    resourcesProvider.getString(R.string.paywall_minutes_unlimited_month)
                            },
                            fullPrice = formatPriceLabel(model, product),
                            price = formatPriceDescription(model, product),
                            isChosen = chosenIndex == index,
                            label = when (model.productType) {
                                // Only types other than day and weekly get the savings label,
                                // formatted with the discount, which may be null.
                                ProductType.ProductId.MINUTES_UNLIM_DAY, ProductType.ProductId.MINUTES_UNLIM_WEEKLY,
                                -> ""

                                else -> resourcesProvider.getFormattedString(
                                    R.string.paywall_save_any_label,
                                    discount,
                                )
                            },
                            isLargeFullPrice = when (model.productType) {
                                // Only the day plan uses the smaller full-price style.
                                ProductType.ProductId.MINUTES_UNLIM_DAY -> false
                                else -> true
                            },
                        ),
                    )
                }
            },
        )
    }

    /**
     * hasOneTime selects the extend title; otherwise the reactivate title is returned.
     */
    fun buildTitle(hasOneTime: Boolean): String {
        return if (hasOneTime) {
            resourcesProvider.getString(R.string.paywall_minutes_unlimited_title_extend)
        } else {
            resourcesProvider.getString(R.string.paywall_minutes_unlimited_title_reactivate)
        }
    }
}
