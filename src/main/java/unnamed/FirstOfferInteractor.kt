package unnamed

/** The first-purchase offer: whether this parent may still get it. */
interface FirstOfferInteractor {
    fun isFirstOfferEligible(): Boolean
}
