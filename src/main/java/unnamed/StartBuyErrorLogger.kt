/*
 * Tracks a start-buy error event tagged with the failed skus, then emits the error as a failed
 * purchase result.
 */
package unnamed

internal suspend fun PurchaseViewModel.logStartBuyError(parameters: BaseParameters, error: Throwable) {
    val skuParams = mapOf("failed_skus" to parameters.skus)
    // Falls back to the exception's class name when it has no message.
    val errorMsg = error.message ?: error::class.simpleName
    trackPurchaseEventOf(
        eventSuffix = "start buy, error: $errorMsg",
        params = skuParams
    )
    emitResult(PurchaseResult.Failure(error))
}
