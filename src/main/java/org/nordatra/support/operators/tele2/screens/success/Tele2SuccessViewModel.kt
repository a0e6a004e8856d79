package org.nordatra.support.operators.tele2.screens.success

import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import unnamed.OperatorsCoordinator

/** The Tele2 tariff is connected: closing (or back) leaves the operators' screen. */
class Tele2SuccessViewModel(
    private val coordinator: OperatorsCoordinator,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    fun onViewCreated() {
        tracker.track(AnalyticsEvent.Empty("tele2_success_shown"))
    }

    fun onViewDestroyed() = Unit

    fun handleEvent(event: SuccessEvent) {
        coordinator.close()
    }
}
