@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Forwards emitted values to [collector] and runs [action] on it when [onSubscription] is called.
 */
internal class SubscribedFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: suspend FlowCollector<T>.() -> Unit,
) : FlowCollector<T> {

    /**
     * Outer actions run before nested ones; if an action throws, nested onSubscription calls are
     * skipped.
     */
    suspend fun onSubscription() {
        // releaseIntercepted sits in finally so it runs even when the action throws.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.action()
        } finally {
            safeCollector.releaseIntercepted()
        }
        // A wrapped subscribed collector runs its own action as well
        if (collector is SubscribedFlowCollector) collector.onSubscription()
    }

    override suspend fun emit(value: T) = collector.emit(value)
}
