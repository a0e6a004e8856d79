package unnamed

/**
 * Counts a feature's successful uses (the success case) and decides whether this use leads to the
 * after-success offer (referral, rating, sharing, upgrade).
 */
internal interface SuccessCaseInteractor {
    fun recordFunctionUsed(fromFunction: PaywallFeature)

    fun shouldShowFunction(fromFunction: PaywallFeature, referrer: String): Boolean

    fun getTriedFunctions(): Set<PaywallFeature>
}
