/*
 * Coroutine exception handler for the coroutine launched by MtsSuccessViewModel.onButtonClick; its
 * handleException takes no action.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Callers pass the CoroutineExceptionHandler companion object, which is its context Key.
 */
class ButtonClickErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
