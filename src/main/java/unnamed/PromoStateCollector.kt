package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies each time-left tick into the timer and keeps the rest of the state.
 */
internal class PromoStateCollector(private val viewModel: SecondPromoPopupViewModel) : FlowCollector<TimeLeft> {
    override suspend fun emit(value: TimeLeft) {
        viewModel.viewState.setValue(
            viewModel.viewState.value.copy(
                timer = viewModel.viewState.value.timer.copy(value.hours, value.minutes, value.seconds)
            )
        )
    }
}
