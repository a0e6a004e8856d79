/*
 * Reports every exception passed to this coroutine exception handler to CrashReporter as a
 * non-fatal error, without rethrowing it.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CrashReporter.recordNonFatal(exception)
    }
}
