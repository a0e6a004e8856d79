/*
 * Resumes the coroutine waiting on this payment step with the delivered result, unless it has
 * already been cancelled or completed.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SecondStepResumer(
    private val continuation: CancellableContinuation<PaymentResult2>
) : (PaymentResult2) -> Unit {

    override fun invoke(result: PaymentResult2) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
