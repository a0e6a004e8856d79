/*
 * Catches uncaught exceptions from the start-buy coroutine. handleException cannot suspend, so it
 * launches logStartBuyError in the view model scope, which tracks the error with the failed skus
 * and emits a failure.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class StartBuyErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: PurchaseViewModel,
    private val parameters: BaseParameters,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.viewModelScope.launch {
            viewModel.logStartBuyError(parameters, exception)
        }
    }
}
