/*
 * Hands a payment result back to a suspended coroutine. The isActive check means late or repeated
 * callbacks never resume it twice.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FirstStepResumer(
    private val continuation: CancellableContinuation<PaymentResult2>
) : (PaymentResult2) -> Unit {

    override fun invoke(result: PaymentResult2) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
