package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Swallows exceptions of the coroutines it is installed in.
internal class CoroutineErrorHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Any failure of a launch using this handler ends that coroutine with no log and no rethrow.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
