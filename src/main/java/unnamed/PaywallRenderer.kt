/*
 * Contract for drawing a paywall from its paywall and container contexts.
 */
package unnamed

interface PaywallRenderer {

    fun renderPaywall(paywallContext: PaywallContext, containerContext: ContainerContext)
}
