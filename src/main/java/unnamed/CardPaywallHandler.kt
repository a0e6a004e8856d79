/*
 * Contract for handing a card string plus paywall and container contexts.
 */
package unnamed

interface CardPaywallHandler {
	
	fun showCard(card: String, paywallContext: PaywallContext, containerContext: ContainerContext)
}
