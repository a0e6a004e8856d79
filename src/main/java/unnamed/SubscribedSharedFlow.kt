/*
 * Wraps a SharedFlow so that each collector is passed through SubscribedFlowCollector together
 * with the given action, while the replay cache is read straight from the wrapped flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

private class SubscribedSharedFlow<T>(
    private val sharedFlow: SharedFlow<T>,
    private val action: suspend (FlowCollector<T>) -> Unit
) : SharedFlow<T> {

    /**
     * The return type is Nothing because collecting a SharedFlow never completes normally.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        sharedFlow.collect(SubscribedFlowCollector(collector, action))
    }

    override val replayCache: List<T>
        get() = sharedFlow.replayCache
}
