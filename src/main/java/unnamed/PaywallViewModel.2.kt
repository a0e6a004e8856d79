/*
 * View model for a paywall screen: on creation it marks the paywall as shown and logs an opening
 * event, on clearing it logs a close event. User events either go back to the full upgrade offer
 * or dismiss through the close delegate built from the saved state handle.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle

class PaywallViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val analyticsTracker: AnalyticsTracker2,
    mapper: PaywallOfferFactory
) : BaseViewModel() {

    val actions: ViewActionEmitter by viewActions()

    private val closeDelegate: PaywallCloseDelegate by savedStateHandle.createCloseHandler(dependencies.sessionState, actions)

    /**
     * The starting value passed in is the mapper's forever license offer.
     */
    val viewState: ViewStateHolder<PaywallOffer> by savedStateHandle.savedState(mapper.createForeverLicenseOffer())

    val contentHandler: (CloseEvent) -> Unit by closeDelegate::asFunction

    val onEvent: (PaywallEvent) -> Unit by delegate { event ->
        when (event) {
            PaywallEvent.Back -> {
                // Back logs the click and the screen, then navigates to the UPGRADE_FULL offer.
                logAction("buy_screen_prev_click")
                dependencies.sessionState.logScreen("buy_screen_prev")
                dependencies.navigator.goTo(SubscriptionOfferType.UPGRADE_FULL)
            }

            PaywallEvent.Close -> {
                closeDelegate.dismiss(DismissSource.CROSS)
            }
        }
    }

    init {
        dependencies.sessionState.isPaywallShown = true
        logAction("buy_screen_prev")
    }

    private fun logAction(action: String) {
        // Every action is sent with both tracker flags set to true.
        analyticsTracker.logEvent(action, isAppsFlyer = true, isAmplitude = true)
    }

    override fun onCleared() {
        logAction("buy_screen_prev_close")
    }
}
