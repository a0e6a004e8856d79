/*
 * Shows the success-payment screen as soon as the view model is constructed, building its
 * parameters from the SuccessStubParameters fields. The callback then records analytics and picks
 * a navigation path from the returned CareSuccessEvent.
 */
package unnamed

class PaywallContainerViewModel(
    dependencies: AppDependencies,
    parameters: SuccessStubParameters
) : BaseViewModel() {

    private val dependencies: AppDependencies
    private val parameters: SuccessStubParameters

    /**
     * The fields are assigned before the navigator call because the callback reads them. If the
     * navigator is not a PaywallNavigator, the cast throws ClassCastException during construction.
     */
    init {
        this.dependencies = dependencies
        this.parameters = parameters
        (this.dependencies.navigator as PaywallNavigator)
            .showSuccessPayment(
                SuccessPaymentParams(
                    this.parameters.source,
                    this.parameters.referrer,
                    this.parameters.type,
                    this.parameters.product,
                    this.parameters.from
                ),
                this.parameters.screenType
            ) { result: CareSuccessEvent ->
                if (result is CareSuccessEvent.Success) {
                    // A Success result records the screen and then navigates to the full upgrade
                    // offer.
                    this@PaywallContainerViewModel.dependencies.analytics.trackScreen("success_screen")
                    this@PaywallContainerViewModel.dependencies.navigator.goTo(SubscriptionOfferType.UPGRADE_FULL)
                } else {
                    // Any other result only records a purchase result carrying isPremium, with no
                    // navigation.
                    this@PaywallContainerViewModel.dependencies.analytics
                        .trackResult(CloseResult.PurchaseResult(this@PaywallContainerViewModel.parameters.isPremium))
                }
            }
    }
}
