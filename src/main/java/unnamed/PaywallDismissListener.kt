package unnamed

/** The return-to-paywall popup's showing and closing, with how it was dismissed. */
interface PaywallDismissListener {
    fun onClosed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource)
    fun onDismissed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource)
}
