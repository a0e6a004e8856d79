/*
 * Routes uncaught coroutine errors to ErrorHandler2 and ignores cancellations. If the handler
 * itself throws, that error is added as suppressed to the cause, which is then reported with its
 * context.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

fun handleUncaught(cause: Throwable, context: CoroutineContext) {
    if (cause is CancellationException) return

    try {
        ErrorHandler2.handle(cause)
    } catch (t: Throwable) {
        ThrowableHelper.addSuppressedSafely(cause, t)
        CoroutineExceptionReporter.report(context, cause)
    }
}
