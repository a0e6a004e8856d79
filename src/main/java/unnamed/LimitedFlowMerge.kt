/*
 * Merges several flows into one channel-backed flow. Each source is collected in its own
 * coroutine, and all of them feed one shared collector that writes to the same channel.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Merges several flows into one by collecting each of them in its own coroutine.
 */
class LimitedFlowMerge<T>(
    private val flows: Iterable<ValueFlow<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Keeps the same source flows, so only the context and buffering settings change.
     */
    override fun copyWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow,
    ) = LimitedFlowMerge(flows, context, capacity, onBufferOverflow)

    override suspend fun collectTo(scope: ScopedChannel<in T>) {
        val collector = ChannelCollector(scope)

        // Each launch returns at once, so the sources are collected concurrently rather than one
        // after another.
        for (it in flows) {
            scope.launch { it.collect(collector) }
        }
    }

    override fun asSharedFlow(scope: CoroutineScope): SharedFlow<T> {
        return scope.produce(context, capacity, produceBlock())
    }
}
