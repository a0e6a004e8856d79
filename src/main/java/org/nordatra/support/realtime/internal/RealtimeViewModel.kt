/*
 * Holds the popup's state and handles its single action, which logs a buy event and starts the
 * subscription paywall. Creating the view model enables the paywall-open interactor and logs the
 * open event. onCleared disables the interactor and logs the close event, so the flag stays on
 * while the view model lives.
 */
package org.nordatra.support.realtime.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.BuildConfigProvider
import unnamed.PaywallNOpenInteractor
import unnamed.PaywallTrigger
import unnamed.eventHandler
import unnamed.savedState

class RealtimeViewModel(
    savedStateHandle: SavedStateHandle,
    buildConfigProvider: BuildConfigProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallsStarter: PaywallsStarter,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
) : ViewModel() {

    val viewState by savedStateHandle.savedState(
        RealtimeState(
            isGlobal = !buildConfigProvider.isDebug,
        )
    )

    val onNewEvent by eventHandler<RealtimeAction> { action ->
        when (action) {
            // Because RealtimeAction is sealed, each new action needs its own branch here.
            RealtimeAction.OnChoosePlanClicked -> {
                trackEvent("function_locked_popup_buy")
                paywallsStarter.start(
                    PaywallTrigger.Subscription,
                    analyticsContext = "realtime_switch",
                )
            }
        }
    }

    init {
        paywallNOpenInteractor.isEnabled = true
        trackEvent("function_locked_popup")
    }

    private fun trackEvent(
        action: String
    ) {
        // Open, buy and close events all share the same ar and type params.
        analyticsTracker.trackMap(
            action = action,
            additionalData = mapOf(
                "ar" to "realtime_switch",
                "type" to "regular"
            ),
        )
    }

    override fun onCleared() {
        // This must mirror init, or the interactor stays enabled after the popup closes.
        paywallNOpenInteractor.isEnabled = false
        trackEvent("function_locked_popup_close")
    }
}
