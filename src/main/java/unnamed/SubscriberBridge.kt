/*
 * A coroutine that hands its outcome to a subscriber. A successful value goes to onSuccess, and
 * any exception from it is reported as uncaught. A cancellation cause is first offered to the
 * subscriber.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
private class SubscriberBridge<T : Any>(
    parentContext: CoroutineContext,
    private val subscriber: ckb<T>
): AbstractCoroutine<T>(parentContext, false, true) {
    /**
     * When the subscriber's call returns true, nothing else happens. When it throws, that error is
     * attached to cause as suppressed, and cause is still reported.
     */
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        try {
            if (subscriber.b(cause)) {
                return
            }
        } catch (e: Throwable) {
            cause.addSuppressedSafely(e)
        }
        handleUncaught(cause, context)
    }

    override fun onCompleted(value: T) {
        try {
            subscriber.onSuccess(value)
        } catch (e: Throwable) {
            handleUncaught(e, context)
        }
    }

}
