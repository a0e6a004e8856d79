/*
 * Holds the child app's name and whether the paywall is shown.
 */
package unnamed

data class UpgradeFullAntiRemovalExplanationViewState(
    val childAppName: String = "",
    val isPaywallShown: Boolean = false,
)
