/*
 * Bridges a callback result into a suspended coroutine. Calling the handler, or calling onResult
 * directly, resumes the continuation with the chosen method, but only while it is still active.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResults
import kotlin.coroutines.resume

internal class ChooseMethodResultHandler(
    private val continuation: CancellableContinuation<ChooseMethodResults>
) : (ChooseMethodResults) -> Unit {

    fun onResult(result: ChooseMethodResults) {
        // An already resumed continuation would throw if resumed again, so this check guards
        // against that.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun invoke(result: ChooseMethodResults) {
        onResult(result)
    }
}
