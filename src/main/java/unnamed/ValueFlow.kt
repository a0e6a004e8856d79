package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface ValueFlow<T> {
    /**
     * Suspending, so collect must be called from a coroutine.
     */
    suspend fun collect(collector: FlowCollector<T>)
}
