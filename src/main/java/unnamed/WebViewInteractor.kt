package unnamed

/** The web page screen's lookups: the store product id of a subscription period, the link a page opens. */
class WebViewInteractor(private val productIdsProvider: ProductIdsProvider) {

    /** The sku of [type] in the parent's price group. */
    fun skuFor(type: SubscriptionProducts.Type): String = productIdsProvider.getProductId(type)

    /** The link to open, or null when the screen was given none. */
    fun resolveLink(link: String?): String? = link?.takeIf { it.isNotBlank() }
}
