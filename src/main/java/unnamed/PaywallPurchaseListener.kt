package unnamed

/** The success screen after a purchase: shown, its cards and icons, its button, closed. */
interface PaywallPurchaseListener {
    fun trackSuccessScreenShown(type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenIconClicked(isPremiumIconChecked: Boolean?, card: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenClosed(reason: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenSlide(card: String, prevCard: String?, type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenIconToggle(isChecked: Boolean, type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenButtonClicked(type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackSuccessScreenSlideClosed(card: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext)
}
