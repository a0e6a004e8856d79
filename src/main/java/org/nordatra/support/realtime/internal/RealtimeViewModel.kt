package org.nordatra.support.realtime.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class RealtimeViewModel(
    savedStateHandle: SavedStateHandle,
    buildConfigProvider: BuildConfigProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallsStarter: PaywallsStarter,
    private val paywallNOpenInteractor: PaywallInteractor,
) : ViewModel() {

    /**
     * isGlobal starts false in debug builds and true otherwise.
     */
    val viewState by savedStateHandle.savedState(
        RealtimeState(
            isGlobal = !buildConfigProvider.isDebug,
        )
    )

    val onNewEvent by eventHandler<RealtimeAction> { action ->
        when (action) {
            RealtimeAction.OnChoosePlanClicked -> {
                trackEvent("function_locked_popup_buy")
                paywallsStarter.start(
                    PaywallMode.Subscription,
                    analyticsContext = "realtime_switch",
                )
            }
        }
    }

    /**
     * The interactor stays enabled for exactly this view model's lifetime; onCleared turns it off,
     * so the two must stay paired.
     */
    init {
        paywallNOpenInteractor.isEnabled = true
        trackEvent("function_locked_popup")
    }

    private fun trackEvent(
        action: String
    ) {
        // Open, buy and close events all share the same ar and type params and the same tracker
        // flags.
        analyticsTracker.track(
            event = action,
            params = mapOf(
                "ar" to "realtime_switch",
                "type" to "regular"
            ),
            cleverTap = true,
            flurry = true
        )
    }

    override fun onCleared() {
        paywallNOpenInteractor.isEnabled = false
        trackEvent("function_locked_popup_close")
    }
}
