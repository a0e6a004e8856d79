package unnamed

/**
 * The display text for a purchase is its sku, unchanged.
 */
internal val SkuTextMapper: AppPurchase.() -> CharSequence = { sku }
