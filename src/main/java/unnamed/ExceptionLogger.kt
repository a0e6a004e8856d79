/*
 * Provides a coroutine exception handler that receives uncaught exceptions from coroutines started
 * with it and discards them, so they are not rethrown.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are swallowed.
    }
}
