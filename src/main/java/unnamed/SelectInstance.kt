/*
 * Contract for a select operation: it exposes its coroutine context, lets clauses try to win the
 * selection, completes it with a result and registers cleanup on cancellation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface SelectInstance<in R> {
    public val context: CoroutineContext

    public fun trySelect(clauseObject: Any, result: Any?): Boolean

    public fun completeSelect(internalResult: Any?)

    public fun disposeOnCancellation(disposableHandle: DisposableHandle)
}
