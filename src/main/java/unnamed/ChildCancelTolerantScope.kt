package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.ChildCancelledException

// Treats a ChildCancelledException from a child as handled; any other cause goes to i0.
private class ChildCancelTolerantScope<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : eza<T>(context, uCont) {

    /**
     * Returning true marks the cancellation as handled so it is not propagated as a failure.
     */
    override fun n0(cause: Throwable): Boolean {
        return when (cause) {
            is ChildCancelledException -> true
            else -> i0(cause)
        }
    }
}
