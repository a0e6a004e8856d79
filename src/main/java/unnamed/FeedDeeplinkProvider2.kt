/*
 * Holds the latest feed scroll destination in a state flow. newDestination emits from a launched
 * coroutine, so the value changes later. consume sets the value at once, and a null clears it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class FeedDeeplinkProvider2 : FeedDeeplinkProvider {

    /**
     * limitedParallelism(1) keeps launched emits from running at the same time.
     */
    private val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default.limitedParallelism(1))
    private val destinations = MutableStateFlow<FeedScrollDestination?>(null)

    override fun getDestinations(): Flow<FeedScrollDestination?> = destinations.asStateFlow()

    override fun newDestination(destination: FeedScrollDestination) {
        scope.launch {
            destinations.emit(destination)
        }
    }

    override fun consume(destination: FeedScrollDestination?) {
        destinations.value = destination
    }
}
