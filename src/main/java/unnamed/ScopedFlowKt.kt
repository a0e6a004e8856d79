/*
 * Builds a Flow whose collect runs a block inside a new FlowCoroutine scope in the collector's
 * context. The block receives both that scope and the collector, so coroutines it launches in the
 * scope belong to that collection.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <R> runScopedBlock(
    block: suspend CoroutineScope.() -> R
): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val scope = FlowCoroutine(uCont.context, uCont)
        scope.startUndispatchedOrReturn(
            receiver = scope,
            block = block
        )
    }
}

internal fun <R> scopedFlow(
    block: suspend (CoroutineScope, FlowCollector<R>) -> Unit
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            // Each collect builds a fresh scope, so two collections do not share one.
            runScopedBlock {
                block(this, collector)
            }
        }
    }
}
