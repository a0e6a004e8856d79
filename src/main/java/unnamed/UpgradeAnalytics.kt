package unnamed

/** The upgrade paywall's choice of plan (and of tab). */
interface UpgradeAnalytics {
    fun onTabPlanSelected(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onPlanSelected(plan: String, paywallContext: PaywallContext, containerContext: ContainerContext)

    // The upgrade-after-success paywall's card taps, its close popup shown, left and stayed on.
    fun showCard(card: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onDismissed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource)
    fun onClosed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource)
    fun onShown(paywallContext: PaywallContext, containerContext: ContainerContext)
}
