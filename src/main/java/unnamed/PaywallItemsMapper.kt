/*
 * Turns minutes models and store products into price strings and upgrade list entries for a
 * paywall. Each model is matched to the first product whose type equals its productId. The weekly
 * unlimited model becomes a single "stay" label, and any other becomes an upgrade entry with
 * weekly and monthly prices and a save label. Every text comes from a resourcesProvider format
 * string. A missing product gives an empty price argument, which is always the case in buildState.
 */
package unnamed

import org.nordatra.paywalls.common.R

internal class PaywallItemsMapper(private val resourcesProvider: ResourcesProvider) {

    fun formatPrices(models: List<MinutesProduct>, products: List<Product>): List<String> {
        return buildList {
            models.map { model ->
                val product = products.firstOrNull { it.type == model.productId }
                // A weekly model adds one string and any other adds two (upgrade, then monthly),
                // so the result can be longer than models.
                if (model.productId == ProductType.ProductId.MINUTES_UNLIM_WEEKLY) {
                    add(formatStayPrice(product))
                } else {
                    add(formatUpgradePrice(product))
                    add(formatMonthlyPrice(product))
                }
            }
        }
    }

    fun buildState(models: List<MinutesProduct>): MinutesUnlimitedUpgradeState {
        return MinutesUnlimitedUpgradeState(items = buildItems(models))
    }

    fun buildItems(
        models: List<MinutesProduct>,
        products: List<Product> = emptyList(),
    ): FeatureList<MinutesUnlimitedUpgradeState.UpgradeItem> {
        val weeklyPrice =
            products.firstOrNull { it.type == ProductType.ProductId.MINUTES_UNLIM_WEEKLY }?.priceAmount
        val oldPrice =
            products.firstOrNull { it.type == ProductType.ProductId.MINUTES_UNLIMITED_MONTH_V2 }?.priceAmount
        // Monthly price spread over 4.3 weeks, compared with the weekly price
        val savePercent: Int? = if (weeklyPrice != null && oldPrice != null) {
            // With a monthly price of 20 and a weekly price of 5: 20 / 4.3 / 5 * 100 + 1 is about
            // 94.02, which truncates to 94, so the save is 6. A monthly price above 4.3 weekly
            // prices gives a negative number.
            100 - ((oldPrice / 4.3f / weeklyPrice * 100 + 1).toInt())
        } else {
            null
        }

        return buildList {
            // The model's position becomes the item id, so ids keep gaps where weekly models sit.
            models.forEachIndexed { index, model ->
                val product = products.firstOrNull { it.type == model.productId }
                val item: MinutesUnlimitedUpgradeState.UpgradeItem =
                    if (model.productId == ProductType.ProductId.MINUTES_UNLIM_WEEKLY) {
                        MinutesUnlimitedUpgradeState.UpgradeItem.LabelItem(formatStayPrice(product))
                    } else {
                        toViewState(
                            UiModel.Item(
                                id = index,
                                imageUrl = "",
                                oldPriceLabel = formatMonthlyPrice(product),
                                priceLabel = formatUpgradePrice(product),
                                saveLabel = if (savePercent != null) {
                                    // If the lookup returns null, the label falls back to an empty
                                    // string.
                                    resourcesProvider.getString(R.string.paywall_save_any_label, savePercent)
                                        ?: ""
                                } else {
                                    ""
                                },
                                isDefault = true,
                            )
                        )
                    }
                add(item)
            }
        }.let { FeatureList(items = it) }
    }

    private fun formatStayPrice(product: Product?): String {
        return resourcesProvider.getString(
            R.string.paywall_minutes_unlimited_upgrade_stay,
            product?.price?.normalizePrice() ?: ""
        )
    }

    /**
     * Unlike the other two labels, this one uses the price reformatted for a weekly period rather
     * than the plain price.
     */
    private fun formatUpgradePrice(product: Product?): String {
        return resourcesProvider.getString(
            R.string.paywall_minutes_unlimited_upgrade_price,
            product?.formatPriceForPeriod(Currencies.Weekly)?.normalizePrice() ?: ""
        )
    }

    private fun formatMonthlyPrice(product: Product?): String {
        return resourcesProvider.getString(
            R.string.paywall_minutes_unlimited_upgrade_price_month,
            product?.price?.normalizePrice() ?: ""
        )
    }

    private fun toViewState(uiModel: UiModel): MinutesUnlimitedUpgradeState.UpgradeItem.UiModelItem {
        return MinutesUnlimitedUpgradeState.UpgradeItem.UiModelItem(uiModel)
    }
}
