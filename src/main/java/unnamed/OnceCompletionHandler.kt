/*
 * Passes a completion cause to the wrapped handler at most once, even under concurrent calls,
 * using an atomic 0-to-1 flip of an int field.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class OnceCompletionHandler(
    private val handler: vu5
) : n36() {
    companion object {
        /**
         * The updater needs a volatile Int field, or creation throws.
         */
        private val invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            OnceCompletionHandler::class.java,
            "_invoked\$volatile"
        )
    }

    // Looked up by name through invokedUpdater.
    @Volatile
    private var `_invoked$volatile`: Int = 0

    override fun a(cause: Throwable?) {
        // A later call loses the compare-and-set and its cause is dropped.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.a(cause)
        }
    }
}
