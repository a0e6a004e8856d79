package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Creates an instance of `channelFlow` builder. */
@Suppress("FunctionName")
public fun <T> channelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    ChannelFlowBuilder(block)

/** Creates an instance of `callbackFlow` builder. */
@Suppress("FunctionName")
public fun <T> callbackFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    CallbackFlowBuilder(block)

/** Returns singleton [Flow] that emits no elements. */
public fun <T> emptyFlow(): Flow<T> = EmptyFlow

/** Creates a cold [Flow] from the given suspendable [block]. */
public fun <T> unsafeFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    SafeFlow(block)

/** Creates an instance of a cold [Flow] that sequentially emits the given [value]. */
public fun <T> singleFlow(value: T): Flow<T> = object : Flow<T> {
    // The flow is cold, so each collection emits the captured value exactly once and then
    // completes.
    override suspend fun collect(collector: FlowCollector<T>) {
        collector.emit(value)
    }
}

/** Creates an instance of a cold [Flow] with elements from the given [elements] array. */
public fun <T> flowOf(vararg elements: T): Flow<T> = ArrayFlow(elements)
