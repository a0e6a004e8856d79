package org.nordatra.support.operators.tele2.screens.failure

import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import unnamed.OperatorsCoordinator

/** The Tele2 failure: trying again starts over from the phone check, or the support chat, or out. */
class Tele2FailureViewModel(
    private val context: Tele2FailureContext,
    private val coordinator: OperatorsCoordinator,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    fun onViewCreated() {
        tracker.track(AnalyticsEvent.Map("tele2_failure_shown", mapOf("step" to context.step, "reason" to context.reason)))
    }

    fun onViewDestroyed() = Unit

    fun handleEvent(event: FailureEvent) {
        when (event) {
            FailureEvent.Retry -> coordinator.openTele2()
            FailureEvent.Support -> coordinator.openContactUs()
            FailureEvent.Close -> coordinator.close()
        }
    }
}
