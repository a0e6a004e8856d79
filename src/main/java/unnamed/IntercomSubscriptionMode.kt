package unnamed

import kotlinx.parcelize.Parcelize

/** The subscription paywall opened from the support chat's bot. */
@Parcelize
data object IntercomSubscriptionMode : PaywallTrigger {
    override val from: String?
        get() = null
}
