package unnamed

import kotlinx.serialization.Serializable

/** The engaging success screen's argument as the paywalls' handler sends it: what was bought, from which paywall. */
@Serializable
class EngagingSuccessParams(
    val isPremium: Boolean,
    val isSubscription: Boolean,
    val isUpgrade: Boolean,
    val paywallContext: PaywallContext,
)
