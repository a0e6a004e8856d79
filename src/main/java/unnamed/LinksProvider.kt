package unnamed

/** Links to a product's page on the payment site (ProductLinkBuilder). */
interface LinksProvider {
    /** The link for [sku] opened from [source] for [reason]; null while no link can be built. */
    fun buildLink(source: String, reason: String, sku: String, isPremium: Boolean): String?
}
