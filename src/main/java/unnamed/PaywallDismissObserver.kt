package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Tells an open paywall to close as dismissed: the parent screen refreshes it when the hard
 * paywall's child is gone, and the paywall container collects each signal.
 */
class PaywallDismissObserver : Refreshable {

    private val signals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override suspend fun refresh() {
        signals.emit(Unit)
    }

    override val refreshFlow: ValueFlow<Unit> = object : ValueFlow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) = signals.collect(collector)
    }
}
