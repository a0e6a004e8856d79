/*
 * Routes exceptions uncaught in the start-purchase coroutine by type. Already-owned errors go to
 * their view model handler along with the failed sku pairs, and error-with-action errors go to
 * their own handler. Every other exception goes to handleStartPurchaseError.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.InAppBuyError

internal class StartPurchaseExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: PurchaseViewModel,
    private val parameters: BaseParameters,
    private val failedSkuPairs: Map<String, String>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is InAppBuyError.AlreadyOwned -> {
                viewModel.handleAlreadyOwnedOf(parameters, failedSkuPairs)
            }
            is InAppBuyError.ErrorWithAction -> {
                viewModel.handleErrorWithActionOf(parameters, exception)
            }
            else -> {
                // handleException is not a suspend function, so the suspending error handler runs
                // in a new view-model-scope coroutine.
                viewModel.viewModelScope.launch {
                    viewModel.handleStartPurchaseError(exception, parameters)
                }
            }
        }
    }
}
