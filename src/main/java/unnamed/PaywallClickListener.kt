package unnamed

/** The buy screen's taps: its reviews, its cancel and its plan details. */
interface PaywallClickListener {
    fun trackReviewSwiped(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext, review: Int, toReview: Int, with: String)
    fun trackBuyScreenCancel(paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackDetailsOpened(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackDetailsClickedWithFunction(tab: String, plan: String, function: String, paywallContext: PaywallContext, containerContext: ContainerContext)
    fun trackDetailsHideWithFunction(tab: String, plan: String, function: String, paywallContext: PaywallContext, containerContext: ContainerContext)
}
