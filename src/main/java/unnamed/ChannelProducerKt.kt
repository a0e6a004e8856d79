/*
 * Starts a producer coroutine that writes into a new channel and returns its receive side.
 * awaitClose lets the producer body wait for that channel to close. produce is produceWithOptions
 * with suspending overflow, default start and no completion handler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The context's Job must be this very scope, so only the producer's own coroutine may call it.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        // Suspends until the channel gets closed
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // This runs in finally, so the cleanup happens whether the wait ends by the channel
        // closing or by cancellation.
        block()
    }
}

public fun <E> CoroutineScope.produceWithOptions(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((cause: Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit,
): ReceiveChannel<E> {
    val c = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine<E>(newContext, c)
    onCompletion?.let { coroutine.invokeOnCompletion(it) }
    coroutine.start(start, coroutine, block)

    return coroutine
}

public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit,
): ReceiveChannel<E> =
    produceWithOptions(context, capacity, BufferOverflow.SUSPEND, CoroutineStart.DEFAULT, null, block)
