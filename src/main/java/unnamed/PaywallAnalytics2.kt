/*
 * Callbacks for a paywall's lifecycle, covering opening, closing, time spent, and the start,
 * completion or failure of a purchase. Each callback receives a paywall context and a container
 * context.
 */
package unnamed

interface PaywallAnalytics2 {
    fun onClosed(paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onOpened(paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onTimeSpent(
        timeSpent: Long,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onPurchaseStarted(paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onPurchaseCompleted(paywallContext: PaywallContext, containerContext: ContainerContext)
    fun onPurchaseFailed(paywallContext: PaywallContext, containerContext: ContainerContext)
}
