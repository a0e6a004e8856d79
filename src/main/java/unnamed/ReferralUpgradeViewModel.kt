/*
 * Drives a referral upgrade promo screen. Creating it enables the paywall interactor, logs the
 * promo as shown and shows the interactor. Clearing it disables the paywall again, so those two
 * calls bracket the view model's lifetime. Each click logs an analytics event and opens a router
 * flow. When the outcome succeeds, it sends a Unit on events for the screen to react to.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class ReferralUpgradeViewModel(
    interactor: ReferralInteractor,
    private val context: ReferralUpgradeArgs,
    config: AppConfig,
    private val router: ReferralRouter,
    private val tracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallInteractor
) : ViewModel() {

    private val stateMutable = MutableStateFlow(ReferralUpgradeState(config.childAppName()))
    val state = stateMutable.asStateFlow()

    /**
     * With no replay or buffer, an emit while nobody collects is dropped, and with collectors it
     * suspends until they take it.
     */
    private val eventsMutable = MutableSharedFlow<Unit>()
    val events = eventsMutable.asSharedFlow()

    init {
        paywallNOpenInteractor.setEnabled(true)
        tracker.track("premium_tariff_promo", true, true)
        interactor.show()
    }

    /**
     * Emits only when the args allow it, but closes the flow in every case, after any emit.
     */
    fun onBlockAppsClicked() =
        viewModelScope.launch {
            if (context.isAllowed())
                eventsMutable.emit(Unit)
            router.closeFlow()
        }

    fun onButtonClicked() {
        tracker.track("premium_tariff_clicked", true, true)
        // The callback emits with no result check, unlike the whitelist and anti-removal handlers.
        router.openFlowWithCallback {
            viewModelScope.launch {
                eventsMutable.emit(Unit)
            }
        }
    }

    fun onWhitelistClicked() {
        tracker.track("premium_tariff_promo_whitelist_clicked", true, true)
        // Only a true result from the flow sends an event. False is ignored.
        router.openFlowWithResult {
            if (it) {
                viewModelScope.launch {
                    eventsMutable.emit(Unit)
                }
            }
        }
    }

    fun onAntiRemovalClicked() {
        tracker.track("premium_tariff_promo_ban_deletion_clicked", true, true)
        router.openRoutedFlowWithResult {
            if (it) {
                viewModelScope.launch {
                    eventsMutable.emit(Unit)
                }
            }
        }
    }

    /**
     * Reverses the enable made in init.
     */
    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }
}
