package unnamed

/** What the paywalls' container view draws: how it presents itself and the content inside. */
class PaywallsContainerState(
    val containerType: PaywallsContainerType,
    val composeContent: PaywallContent,
)
