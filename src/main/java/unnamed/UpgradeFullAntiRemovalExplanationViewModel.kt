/*
 * Drives the anti-removal explanation screen. It logs preview, click and close analytics tagged
 * with the selected child's platform. On upgrade it either routes through a paywall or enables the
 * feature directly. State starts from the config's explanation type and later flags that the
 * paywall is shown, and events emits once the feature is enabled.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class UpgradeFullAntiRemovalExplanationViewModel(
    private val context: AntiRemovalExplanationContext,
    config: AppConfig,
    private val interactor: ChildFeatureControl,
    private val billingInteractor: SubscriptionManager,
    private val tracker: AnalyticsTracker2,
    private val router: ScreenRouter,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val childrenUtils: ChildRepository2
) : BaseViewModel() {

    private val state = MutableStateFlow(AntiRemovalExplanationState(config.explanationType()))
    /**
     * It has no replay or buffer, so emit suspends until current collectors take the value, and a
     * value emitted with no collector is lost.
     */
    private val events = MutableSharedFlow<Unit>()

    init {
        tracker.track(
            "ban_deletion_preview",
            buildMap<String, Any> {
                put("selected_child_device", if (childrenUtils.getChild().isAndroid()) "android" else "ios")
                // child_permissions is added, always as false, only for an iOS child when the
                // interactor is ready; Android children never carry the key.
                if (childrenUtils.getChild().isIOS() && interactor.isReady()) {
                    put("child_permissions", false)
                }
            },
            true,
            true
        )
    }

    fun observeState(): StateFlow<AntiRemovalExplanationState> = state.asStateFlow()

    fun observeEvents(): SharedFlow<Unit> = events.asSharedFlow()

    fun onUpgradeClicked() {
        tracker.track(
            "ban_deletion_preview_clicked",
            buildMap<String, Any> {
                put("selected_child_device", if (childrenUtils.getChild().isAndroid()) "android" else "ios")
                if (childrenUtils.getChild().isIOS() && interactor.isReady()) {
                    put("child_permissions", false)
                }
            },
            true,
            true
        )
        // The paywall shows when the app was bought without premium, or not bought while the
        // experiment is active; a bought, premium app goes straight to enable.
        if ((billingInteractor.getFilteredBillingInformation().isAppBought() && !billingInteractor.getFilteredBillingInformation().isPremium())
            || (!billingInteractor.getFilteredBillingInformation().isAppBought() && statisticsMonetizationExperiment.isActive())) {
            state.value = state.value.copy(isPaywallShown = true)
            router.showPaywall { result ->
                if (result.isSuccessful()) {
                    // Opens ban_deletion only if the context has not already handled navigation;
                    // an unsuccessful paywall result neither navigates nor enables.
                    if (!context.isNavigationHandled()) {
                        router.openScreen("ban_deletion")
                    }
                    enable()
                }
            }
        } else {
            enable()
        }
    }

    fun onClosed() {
        tracker.track(
            "ban_deletion_preview_closed",
            buildMap<String, Any> {
                put("selected_child_device", if (childrenUtils.getChild().isAndroid()) "android" else "ios")
                if (childrenUtils.getChild().isIOS() && interactor.isReady()) {
                    put("child_permissions", false)
                }
            },
            true
        )
    }

    private fun enable() {
        viewModelScope.launch {
            // The event fires only after setEnabledSuspend returns, and inside viewModelScope, so
            // clearing the view model first cancels both.
            interactor.setEnabledSuspend(true)
            events.emit(Unit)
        }
    }
}
