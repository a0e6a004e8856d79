/*
 * Emits an error-with-action as a failed purchase result.
 */
package unnamed

import org.nordatra.billing.domain.InAppBuyError

internal suspend fun PurchaseViewModel.handleErrorWithAction(errorAction: InAppBuyError.ErrorWithAction) {
    emitResult(PurchaseResult.Failure(errorAction))
}
