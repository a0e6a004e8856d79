/*
 * Implements c11 by forwarding to the wrapped channel while extending s1; only f and j0 are
 * overridden. f ignores calls once isCancelled is true and substitutes a JobCancellationException
 * for a null cause before calling j0.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

open class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    _channel: c11<E>,
    initParentJob: Boolean,
    active: Boolean
) : s1<Unit>(parentContext, initParentJob, active), c11<E> by _channel {

    protected val delegate: c11<E> = _channel

    final override fun f(cause: CancellationException?) {
        if (isCancelled) {
            return
        }
        j0(cause ?: JobCancellationException(w36.e(this), null, this))
    }

    // cancel the wrapped channel first, then this coroutine
    override fun j0(cause: Throwable) {
        val cause0 = w36.f1(this, cause)
        delegate.f(cause0)
        h0(cause0)
    }

    /**
     * Returns this, not delegate, so callers reach the overridden f.
     */
    fun getChannel(): c11<E> = this
}
