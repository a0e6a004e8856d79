package unnamed

/** Opens the referral offer after a feature's successful share. */
internal interface ReferralStarter {
    fun startSharing(feature: PaywallFeature, referralSource: String)
}
