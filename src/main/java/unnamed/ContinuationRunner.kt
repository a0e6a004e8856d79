/*
 * Runs a supplier and resumes a continuation with its value; if anything throws, the continuation
 * fails instead or, for a CancellationException, is cancelled.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation

class ContinuationRunner(
    private val continuation: CancellableContinuation<Any?>,
    private val supplier: ValueSupplier<Any?>,
) : Runnable {

    override fun run() {

        try {
            continuation.resumeWith(Result.success(supplier.get()))
        } catch (ex: Throwable) {
            // Unwrap the cause of the thrown exception, if there is one.
            var cause = ex.cause ?: ex

            if (ex is CancellationException) {
                // Cancelled with the unwrapped cause rather than resumed with a failure.
                continuation.cancel(cause)
            } else {
                continuation.resumeWith(Result.failure(cause))
            }
        }
    }
}
