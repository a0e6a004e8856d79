package unnamed

/**
 * A button's style: filled or outlined, and the upgrade-to-year paywall's two button themes
 * (PaywallUpgradeFactory). Any exhaustive when over this enum must handle each.
 */
enum class ButtonVariant {
    Filled,
    Outlined,
    UPGRADE_TO_YEAR_BLACK,
    UPGRADE_TO_YEAR_WHITE,
}
