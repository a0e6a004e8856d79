/*
 * Serializable description of a shown paywall in which only paywallType is required and every
 * other field defaults to null or false. SerialName fixes the serialized type name regardless of
 * this class's package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.nordatra.paywalls.common.container.analytics.UpgradeType

@Serializable
@SerialName("org.nordatra.paywalls.common.supercontainer.analytics.PaywallContext")
class PaywallContext(
    val paywallType: PaywallType,
    val designType: DesignType? = null,
    val option: String? = null,
    val upgradeType: UpgradeType? = null,
    val newSkuForUpgrade: String? = null,
    val scenario: String? = null,
    val isHardClose: Boolean = false,
    val shouldInvalidateMinutes: Boolean = false,
    val promoType: String? = null,
    val reviewsLang: String? = null
)
