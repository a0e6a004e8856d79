package unnamed

/** The MTS Junior events that the subscription management and sign-in screens send. */
interface MtsJuniorAnalytics {

    fun trackSubscriptionManageUpgrade()

    fun trackSignIn(referrer: EntryPoint)
}
