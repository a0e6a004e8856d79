/*
 * A sequence whose every iteration wraps a fresh source iterator and keySelector in
 * DistinctByKeyIterator.
 */
package unnamed

public class KeySelectorSequence<T, K>(
    private val source: Sequence<T>,
    private val keySelector: (T) -> K,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = DistinctByKeyIterator(source.iterator(), keySelector)
}
