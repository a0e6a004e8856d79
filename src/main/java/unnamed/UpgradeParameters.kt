package unnamed

import kotlinx.serialization.Serializable

/** The upgrade-after-success paywall's route argument: whether it opens as a reason to buy. */
@Serializable
data class UpgradeParameters(val isReasonToBuy: Boolean)
