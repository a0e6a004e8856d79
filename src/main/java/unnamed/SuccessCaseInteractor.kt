package unnamed

/** Decides whether a feature's successful share leads to the referral offer. */
internal interface SuccessCaseInteractor {
    fun onShareStarted(feature: PaywallFeature)

    fun shouldShare(feature: PaywallFeature, referralSource: String): Boolean
}
