package unnamed

/**
 * The minutes paywall's mapper (exists nowhere; written from MinutesViewModel's calls) over the minutes paywalls'
 * [PaywallTextFormatter]: the rows, with the title header first when the parent's minutes ran out, and the prices'
 * labels for the analytics.
 */
class MinutesMapper(private val formatter: PaywallTextFormatter) {

    fun mapItems(isMinutesExhausted: Boolean, packages: List<MinutesPackage>, prices: List<PriceInfo>): FeatureList<MinutesRow> {
        val cards = formatter.buildPaywallItems(prices, packages).mapIndexed { index, item ->
            when (item) {
                is PaywallItem.Unlimited -> MinutesRow.Unlimited(item.id, item.fullPriceText, item.pricePerMinute)
                is PaywallItem.Minutes -> MinutesRow.Regular(item.id, item.fullPriceText, item.pricePerMinute, packages[index].minutes)
            }
        }
        // The header first where the minutes ran out is a guess from needTopPadding.
        return FeatureList(if (isMinutesExhausted) listOf(MinutesRow.Loading) + cards else cards)
    }

    fun mapPrices(prices: List<PriceInfo>, packages: List<MinutesPackage>): List<String> =
        formatter.buildPackageLabels(prices, packages)
}
