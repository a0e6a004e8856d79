package unnamed

/**
 * How a purchase that changes the current contract is charged (the paywalls' handler's
 * [PurchaseOption.UpgradeOption]): the contract changed, full or prorated price, and whether it
 * upgrades to premium.
 */
class ChargeOptionSource(
    val kind: Kind,
    val isFullPrice: Boolean = false,
    val isUpgradeToPremium: Boolean = false,
) {
    enum class Kind { LICENSE, MINUTES }
}
