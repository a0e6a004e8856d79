/*
 * Serializable bundle of premium flag, show-all flag, type and paywall context; its serial name
 * fixes the encoded type identifier.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.support.paywalls.engagingsuccess.EngagingSuccessFunctionsParameters")
internal class EngagingSuccessFunctionsParameters(
    val isPremium: Boolean,
    val shouldShowAllFunctions: Boolean,
    val type: String,
    val paywallContext: PaywallContext,
)
