package unnamed

/** Remembers that a partners' promo deeplink arrived in this run; the children checks read it. */
class PromoActivateDetector {
    @Volatile
    private var isPromoDetected = false

    fun setPromoDetected(detected: Boolean) {
        isPromoDetected = detected
    }

    fun isActive(): Boolean = isPromoDetected
}
