/*
 * Starts a suspend block under a new context without dispatching, installing thread-context
 * elements only while it starts, and chooses how a flow collector is wrapped for an emit context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend fun <T, V> invokeWithContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = ThreadContext.size(newContext),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { completion ->
    val oldState = ThreadContext.update(newContext, countOrElement)
    try {
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(completion, newContext))
    } finally {
        // Because this is in finally, the thread's previous context values come back whether the
        // block returns, suspends or throws.
        ThreadContext.restore(newContext, oldState)
    }
}

private fun <T> ValueEmitter<T>.wrapSafeFlow(emitContext: CoroutineContext): ValueEmitter<T> = when {
    // Channel and no-op collectors pass through unchanged; every other collector is wrapped with
    // the emit context.
    this is ChannelCollector<*> -> this
    this is NoOpCollector -> this
    else -> UndispatchedFlowCollector(this, emitContext)
}
