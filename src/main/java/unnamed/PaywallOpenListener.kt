package unnamed

/** The return-to-paywall popup's tap, as the paywall analytics reports it. */
interface PaywallOpenListener {
    fun onShown(paywallContext: PaywallContext, containerContext: ContainerContext)
}
