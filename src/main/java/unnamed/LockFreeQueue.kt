/*
 * Lock-free queue that delegates each operation to a current Core held in a volatile field, which
 * is swapped by compare-and-set. Every operation loops: when the core reports it is frozen, the
 * queue tries to advance the field to cur.next() and retries on whichever core is now current.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    companion object {
        /**
         * The updater finds the field by its literal name, so renaming the property makes creating
         * it fail when the class initializes.
         */
        private val updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur\$volatile")
    }

    @Volatile
    private var `_cur$volatile`: Any = Core<E>(8, singleConsumer) // @Volatile

    fun close() {
        while (true) { // lock-free loop on cur
            val cur = `_cur$volatile` as Core<E>
            if (cur.close()) return // closed this copy
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    val size: Int get() = (`_cur$volatile` as Core<E>).size()

    fun addLast(element: E): Boolean {
        while (true) { // lock-free loop on cur
            val cur = `_cur$volatile` as Core<E>
            when (cur.addLast(element)) {
                0 -> return true // added
                1 -> updater.compareAndSet(this, cur, cur.next()) // frozen, move to next
                2 -> return false // closed
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): E? {
        while (true) { // lock-free loop on cur
            val cur = `_cur$volatile` as Core<E>
            val result = cur.removeFirstOrNull()
            if (result !== Core.REMOVE_FROZEN) return result as E?
            updater.compareAndSet(this, cur, cur.next())
        }
    }
}
