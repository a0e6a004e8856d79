package unnamed

/**
 * A partner trial promo taken from a deeplink: where the link came from ("store" for a deferred
 * link, "installed" otherwise), its utm source and campaign, and the promo's trial value.
 */
data class PromoState(
    val source: String,
    val premiumSource: String,
    val utmSource: String,
    val utmCampaign: String,
    val promo: String,
)
