/*
 * Pairs a Throwable with a coroutine context and forwards every context operation to that context,
 * so the error travels with it while element lookups behave the same.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ErrorContext(@JvmField val error: Throwable, private val originalContext: CoroutineContext) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return originalContext.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return originalContext[key]
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return originalContext.minusKey(key)
    }

    /**
     * The sum is built from the wrapped context only, so this ErrorContext and its error are
     * dropped from the result.
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        return originalContext + context
    }
}
