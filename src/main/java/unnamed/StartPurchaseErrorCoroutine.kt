/*
 * Decides what a failed purchase start becomes. If the web-pay bottom-sheet feature is active, the
 * user cancelled, and more than one method is available, the purchase restarts with no method
 * chosen. Otherwise the error maps to a result, which is emitted once.
 */
package unnamed

import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.external.ChooseMethodClosedException

internal suspend fun PurchaseViewModel.handleStartPurchaseError(
    error: Throwable,
    parameters: BaseParameters
) {
    val purchaseResult = if (
        webPayBottomSheetFeatureManager.isActive &&
        error is InAppBuyError.CanceledByUser &&
        getStateOf().availableMethodsCount > 1
    ) {
        // Cancelled with other methods available: drop the chosen method and start again
        setStateOf(getStateOf().copy(chosenPayMethod = null))
        getRouter().back()
        startPurchaseOf(parameters)
        // This return skips emitResult, so the cancelled attempt emits no result.
        return
    } else {
        when (error) {
            is ChooseMethodClosedException -> {
                PurchaseResult.ChooseMethodClosed
            }
            is InAppBuyError.CanceledByUser -> {
                PurchaseResult.Canceled
            }
            else -> {
                // Only unexpected errors are tracked here. A closed method chooser or a user
                // cancel is not logged.
                val skuParams = mapOf("failed_skus" to parameters.skus)
                val errorMsg = error.message ?: error::class.simpleName
                trackPurchaseEventOf(
                    eventSuffix = "start buy, error: $errorMsg",
                    params = skuParams
                )
                PurchaseResult.Failure(error)
            }
        }
    }
    emitResult(purchaseResult)
}
