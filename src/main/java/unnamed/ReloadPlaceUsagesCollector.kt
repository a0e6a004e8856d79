/*
 * Processes each background update state, then emits false on the loading flow once processing has
 * finished.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ReloadPlaceUsagesCollector(
    private val vm: AppsUsagesRootViewModel
) : FlowCollector<BackgroundUpdater.UpdateState> {
    override suspend fun emit(value: BackgroundUpdater.UpdateState) {
        vm.processStateSuspend(value)
        vm.loadingState.emit(false)
    }
}
