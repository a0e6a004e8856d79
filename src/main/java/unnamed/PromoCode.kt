package unnamed

/** A promo code taken from a deeplink; blank when the link carries none. */
data class PromoCode(val value: String)
