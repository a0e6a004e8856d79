package unnamed

import kotlinx.serialization.Serializable

/** The engaging success screen's argument as the paywalls' handler sends it: what was bought, from which paywall. */
@Serializable
class EngagingSuccessParams(
    val isPremium: Boolean,
    val isSubscription: Boolean,
    val isUpgrade: Boolean,
    val paywallContext: PaywallContext,
) {
    /** The view model's name for a premium purchase (the care-plus plan, [PlanTier.CARE_PLUS]). */
    val isCarePlus: Boolean get() = isPremium

    /** A purchase on one of the minutes paywalls. */
    val isMinutes: Boolean get() = paywallContext.paywallType.shouldInvalidateMinutes
}

/** The screen's and the container's graph's names for the engaging success screen's argument. */
typealias EngagingSuccessParameters = EngagingSuccessParams
typealias EngagingParameters = EngagingSuccessParams
