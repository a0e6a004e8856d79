/*
 * Receives paywall events: card requests, display, dismissal and closing, each with the paywall
 * and container contexts; dismissal and closing also carry their source.
 */
package unnamed

internal interface PaywallListener {

    fun showCard(
        card: String,
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onShown(
        paywallContext: PaywallContext,
        containerContext: ContainerContext
    )

    fun onDismissed(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        reason: DismissSource
    )

    fun onClosed(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        reason: DismissSource
    )
}
