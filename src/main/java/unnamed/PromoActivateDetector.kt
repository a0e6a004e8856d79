package unnamed

/**
 * Whether a partner promo deeplink was seen in this run of the app: the promo activators set it,
 * the child features read it (isActive) to treat the promo as on.
 */
class PromoActivateDetector {
    @Volatile
    private var detected = false

    fun setPromoDetected(value: Boolean) {
        detected = value
    }

    fun isActive(): Boolean = detected
}
