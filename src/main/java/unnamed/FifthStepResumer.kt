/*
 * Resumes a suspended payment step with the callback's result, but does nothing once that
 * coroutine is cancelled or already resumed.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FifthStepResumer(
    private val continuation: CancellableContinuation<PaymentResult2>
) : (PaymentResult2) -> Unit {

    override fun invoke(result: PaymentResult2) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
