/*
 * Wraps a downstream collector so that each emitted value goes through withContextUndispatched
 * with one fixed emit context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

private class UndispatchedFlowCollector<T>(
    downstream: FlowCollector<T>,
    private val emitContext: CoroutineContext
) : FlowCollector<T> {
    /**
     * Computed once at construction from emitContext, then passed unchanged with every emit.
     */
    private val contextState: Any = threadContextState(emitContext)
    // Created once and reused for every emitted value
    private val collectAction: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T): Unit =
        withContextUndispatched(emitContext, value, contextState, collectAction)
}
