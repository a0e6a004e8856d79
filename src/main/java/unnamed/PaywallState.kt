package unnamed

import org.nordatra.paywalls.common.container.analytics.UpgradeType

/** What a fragment paywall shows, as its analytics reports it. */
class PaywallState(
    val paywallType: PaywallType,
    val option: String? = null,
    val designType: DesignType? = null,
    val upgradeType: UpgradeType? = null,
    val scenario: String? = null,
    val licenseType: LicenseState.UiTypeKind? = null,
)
