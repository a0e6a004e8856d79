package unnamed

/**
 * Every event carries the same tab, plan and both contexts, so events can be matched to each
 * other.
 */
interface PaywallEventsListener {
    fun onShown(
        tab: String,
        plan: String,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onClosed(
        tab: String,
        plan: String,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onPurchaseClicked(
        tab: String,
        plan: String,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onError(
        tab: String,
        plan: String,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )
}
