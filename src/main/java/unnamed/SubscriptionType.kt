package unnamed

/** A subscription banner's kind: the usual one, or an offer's (the map presenter's BannerType.Offer). */
enum class SubscriptionType {
    Regular,
    Offer,
}
