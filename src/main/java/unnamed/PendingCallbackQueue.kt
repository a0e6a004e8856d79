/*
 * Holds callbacks until a one-time flush, then runs them in arrival order; after the flush,
 * dispatch runs each callback immediately. The lock guards the queue and the flag, while callbacks
 * always run outside it.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PendingCallbackQueue<T>(
    private val callbackInvoker: (T) -> Unit,
    private val invalidGetter: (() -> Boolean)? = null,
) {
    val size: Int get() = queue.size
    private val lock = ReentrantLock()
    private val queue = mutableListOf<T>()
    private var flushed = false
    val isFlushed: Boolean
        get() = flushed

    fun flush(): Boolean {
        // Unlocked fast path; the re-check under the lock ensures only one caller drains the queue
        // and returns true.
        if (flushed) return false

        val pendingCallbacks: List<T> = lock.withLock {
            if (flushed) return false

            flushed = true
            val result = queue.toList()
            queue.clear()
            result
        }

        pendingCallbacks.forEach(callbackInvoker)
        return true
    }

    fun dispatch(callback: T) {
        // When invalidGetter reports true, the queue is flushed first so this callback is not held
        // back.
        val isInvalidGetter = invalidGetter?.invoke() ?: false
        if (isInvalidGetter) {
            flush()
        }

        if (flushed) {
            callbackInvoker(callback)
            return
        }

        // Queue until flushed; if a flush happened meanwhile, run it right away.
        var queued = false
        lock.withLock {
            if (!flushed) {
                queue.add(callback)
                queued = true
            }
        }
        if (!queued) {
            callbackInvoker(callback)
        }
    }

    fun remove(callback: T) {
        lock.withLock {
            queue.remove(callback)
        }
    }
}
