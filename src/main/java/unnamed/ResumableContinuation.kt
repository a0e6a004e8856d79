/*
 * Coroutine wrapper that passes completion on to a delegate continuation. resumeCancellable
 * restarts the delegate's intercepted form, and completeResult resumes the delegate directly, both
 * with the state passed through recoverResult. callerFrame exposes the delegate when the delegate
 * is itself a CallerFrame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

internal open class ResumableContinuation<T>(
    context: CoroutineContext,
    @JvmField val delegate: Continuation<T>,
) : AbstractCoroutine<T>(context, true, true), CallerFrame {
    final override val isReusable: Boolean get() = true
    override fun resumeCancellable(state: Any?) {
        startCoroutineCancellable(delegate.intercepted(), state.recoverResult(delegate))
    }
    final override val callerFrame: CallerFrame? get() = delegate as? CallerFrame
    override fun completeResult(state: Any?) {
        delegate.resumeWith(state.recoverResult(delegate))
    }
}
