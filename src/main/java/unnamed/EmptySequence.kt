/*
 * Shared empty sequence whose drop and take return itself, since slicing nothing yields nothing.
 */
package unnamed

internal object EmptySequence : Sequence<Nothing>, SliceableSequence<Nothing> {
    override fun iterator(): Iterator<Nothing> = EmptyElementIterator

    override fun drop(n: Int): EmptySequence = this

    override fun take(n: Int): EmptySequence = this
}
