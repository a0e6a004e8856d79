/*
 * Receives paywall analytics events, namely a product's checked state changing and a product
 * click. Each carries the billing period plus the paywall, container and prices contexts.
 */
package unnamed

internal interface PaywallAnalyticsListener {
    fun onCheckedChanged(
        isChecked: Boolean,
        productAnalyticsType: BillingPeriod,
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        pricesContext: PricesContext,
    )

    fun onProductClicked(
        productAnalyticsType: BillingPeriod,
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        pricesContext: PricesContext,
    )
}
