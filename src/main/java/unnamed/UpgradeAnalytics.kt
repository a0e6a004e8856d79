package unnamed

/** The upgrade paywall's choice of plan (and of tab). */
interface UpgradeAnalytics {
    fun onTabPlanSelected(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onPlanSelected(plan: String, paywallContext: PaywallContext, containerContext: ContainerContext)
}
