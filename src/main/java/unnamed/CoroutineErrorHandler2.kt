/*
 * A coroutine that sends job failures to its context's coroutine exception handler, then returns
 * true to mark them handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private open class CoroutineErrorHandler2(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(
    parentContext = parentContext,
    initParentJob = true,
    active = active
) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
