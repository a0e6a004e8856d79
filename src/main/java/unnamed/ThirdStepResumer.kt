/*
 * Resumes the suspended payment step with the callback's result, but only while that coroutine is
 * still active.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ThirdStepResumer(
    private val continuation: CancellableContinuation<PaymentResult2>
) : (PaymentResult2) -> Unit {

    override fun invoke(result: PaymentResult2) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
