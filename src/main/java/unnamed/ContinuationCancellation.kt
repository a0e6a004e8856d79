package unnamed

import java.util.concurrent.CancellationException
import kotlinx.atomicfu.atomic
import kotlin.coroutines.Continuation

internal class ContinuationCancellation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : CancellationBase(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled = handled
) {
    /**
     * 0 means not resumed and 1 means resumed. compareAndSet lets only one caller, across threads,
     * move it to 1.
     */
    private val _resumed = atomic(0)

    /**
     * Returns `true` if this call was the first one to mark this continuation as resumed.
     */
    fun tryMarkResumed() = _resumed.compareAndSet(0, 1)
}
