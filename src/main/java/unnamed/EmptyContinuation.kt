/*
 * Supplies a terminal continuation and caller frame: it has no caller and an empty context, and
 * any resume attempt fails.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object EmptyContinuation : CallerFrame, Continuation<Any?> {
    override val callerFrame: CallerFrame? get() = null
    override fun resumeWith(result: Result<Any?>) {
        FrameCaptureFailure.fail()
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}
