/*
 * Turns a payment callback into a resumption of the waiting coroutine, skipping it if the
 * coroutine is no longer active.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FourthStepResumer(
    private val continuation: CancellableContinuation<PaymentResult2>
) : (PaymentResult2) -> Unit {

    override fun invoke(result: PaymentResult2) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
