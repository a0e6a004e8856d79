package unnamed

import kotlinx.serialization.Serializable

/** The resubscribe screen's argument: how the paywall before it (a hard close) ended. */
@Serializable
class ResubscribeParams(
    val isPremiumPurchased: Boolean,
    val isPurchaseSuccess: Boolean,
    val dismissSource: DismissSource?,
)
