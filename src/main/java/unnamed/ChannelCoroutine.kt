/*
 * Coroutine that owns a channel. A normal finish closes the channel. A failure cancels the
 * channel, and the cause goes to the context's exception handler only when cancel returns false
 * and the failure was not already handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: CoroutineChannel<E>,
) : DelegatingChannel<E>(parentContext, channel, initParentJob = true, active = true),
    ScopedChannel<E> {

    override val isActive: Boolean get() = super<DelegatingChannel>.isActive

    override fun onSuccess(value: Unit) {
        channel.close()
    }

    override fun onFailure(cause: Throwable, handled: Boolean) {
        if (!channel.cancel(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }
}
