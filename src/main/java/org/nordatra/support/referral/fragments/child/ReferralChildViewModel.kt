/*
 * Records analytics for the child-referral screen and routes the phone and watch choices through
 * the router. Closing does not dismiss anything directly: it emits a dismiss event for the view to
 * collect, and the close is only tracked once the view reports back through onDismissed.
 */
package org.nordatra.support.referral.fragments.child

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade

class ReferralChildViewModel(
    private val router: ReferralChildRouter,
    private val analyticsFacade: ReferralAnalyticsFacade
) : ViewModel(),
    ReferralChildViewOutput {

    override val dismissEventFlow = MutableSharedFlow<ReferralChildDismissEvent>()

    override fun onViewCreated() {
        analyticsFacade.trackShowChild()
    }

    override fun onConnectPhoneClicked() {
        analyticsFacade.trackChildConnectPhone()
        router.goToConnectPhone()
    }

    override fun onConnectWatchClicked() {
        analyticsFacade.trackChildConnectWatch()
        router.goToConnectWatch()
    }

    override fun onCloseClicked() {
        viewModelScope.launch {
            // emit is a suspend call, hence the coroutine; with no replay or buffer, an event
            // emitted while nothing collects the flow is not kept.
            dismissEventFlow.emit(ReferralChildDismissEvent)
        }
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedChild()
    }
}
