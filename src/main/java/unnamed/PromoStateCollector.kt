/*
 * Copies each countdown value from a collected flow into the view model's timer state, turning
 * hours, minutes and seconds into strings.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class PromoStateCollector(private val viewModel: SecondPromoPopupViewModel) : FlowCollector<TimeLeft> {
    override suspend fun emit(value: TimeLeft) {
        viewModel.viewState.update(
            viewModel.viewState.value.copy(
                timerState = viewModel.viewState.value.timerState.copy(value.hours.toString(), value.minutes.toString(), value.seconds.toString())
            )
        )
    }
}
