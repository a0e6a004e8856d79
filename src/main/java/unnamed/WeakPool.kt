/*
 * Keeps pooled elements only through weak references, so the garbage collector may reclaim them
 * while they sit in the pool. Both push and pop first purge references that the collector has
 * enqueued, and pop returns the most recently pushed element that is still alive, or null.
 */
package unnamed

import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

internal class WeakPool<T> {
    private val references = ReferenceList<Reference<T>>(arrayOfNulls(16), 0)
    private val queue = ReferenceQueue<T>()

    @Suppress("UNCHECKED_CAST")
    private fun removeCollected() {
        do {
            val collected = queue.poll()
            if (collected != null) references.remove(collected as Reference<T>)
        } while (collected != null)
    }

    fun pop(): T? {
        removeCollected()

        // cleared references are dropped until a live one turns up
        while (references.isNotEmpty()) {
            // Taking from the end makes the pool last-in-first-out, and each cleared reference
            // taken on the way is discarded.
            val last = references.removeAt(references.size - 1).get()
            if (last != null) return last
        }

        return null
    }

    fun push(element: T) {
        removeCollected()
        // Registering with queue is what lets removeCollected find this reference once it is
        // cleared.
        references.add(WeakReference(element, queue))
    }
}
