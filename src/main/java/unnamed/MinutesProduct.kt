package unnamed

/**
 * A minutes-unlimited plan of the minutes upgrade paywall (written from MinutesUpgradeViewModel's
 * and PaywallItemsMapper's calls: not in the first commit): its product and its analytics type.
 */
sealed interface MinutesProduct {
    val productId: ProductType.ProductId
    val paywallId: BillingPeriod

    class Monthly(override val productId: ProductType.ProductId) : MinutesProduct {
        override val paywallId: BillingPeriod get() = BillingPeriod.MINUTES_UNLIM
    }

    class Weekly(override val productId: ProductType.ProductId) : MinutesProduct {
        override val paywallId: BillingPeriod get() = BillingPeriod.UNLIM_WEEK
    }
}

/** The plan that [productId] sells: the weekly one, or a month's. */
fun MinutesProduct(productId: ProductType.ProductId): MinutesProduct =
    if (productId == ProductType.ProductId.MINUTES_UNLIM_WEEKLY) MinutesProduct.Weekly(productId) else MinutesProduct.Monthly(productId)
