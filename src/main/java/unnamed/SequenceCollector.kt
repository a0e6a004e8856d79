/*
 * Receiver whose subclasses define emitting; collectFrom feeds a sequence through emitAll using
 * its iterator.
 */
package unnamed

abstract class SequenceCollector<in T> {
    abstract suspend fun emit(value: T)

    abstract suspend fun emitAll(iterator: Iterator<T>)

    suspend fun collectFrom(sequence: Sequence<T>) = emitAll(sequence.iterator())
}
