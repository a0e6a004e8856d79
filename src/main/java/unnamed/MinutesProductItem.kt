package unnamed

/**
 * A plan of the minutes unlimited paywall (exists nowhere; written from MinutesUnlimitedViewModel's and its
 * mapper's calls): its product and its analytics type; [Unlimited] is the month's.
 */
sealed class MinutesProductItem(val productType: ProductType.ProductId, val productAnalyticsType: BillingPeriod) {
    class Day(productType: ProductType.ProductId) : MinutesProductItem(productType, BillingPeriod.UNLIM_DAY)

    class Weekly(productType: ProductType.ProductId) : MinutesProductItem(productType, BillingPeriod.UNLIM_WEEK)

    class Unlimited(productType: ProductType.ProductId) : MinutesProductItem(productType, BillingPeriod.MINUTES_UNLIM)

    companion object {
        /** The plan that [productType] sells. */
        fun create(productType: ProductType.ProductId): MinutesProductItem = when (productType) {
            ProductType.ProductId.MINUTES_UNLIM_DAY -> Day(productType)
            ProductType.ProductId.MINUTES_UNLIM_WEEKLY -> Weekly(productType)
            else -> Unlimited(productType)
        }
    }
}
