/*
 * Copies each emitted count into the view model's state and leaves every other field unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class CountCollector(
    private val viewModel: AntiRemovalStatisticViewModel
): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.state.value = viewModel.state.value.copy(count = value)
    }

}
