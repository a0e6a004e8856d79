/*
 * Lets a sequence be iterated once: the first iterator() call atomically takes and clears the
 * stored sequence, and every later call throws IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OneShotSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef: AtomicReference<Sequence<T>> =
        AtomicReference<Sequence<T>>(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
