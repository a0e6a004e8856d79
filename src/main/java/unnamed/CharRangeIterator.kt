/*
 * Yields characters from first toward last in steps of step, and stops once last has been
 * returned.
 */
package unnamed

import java.util.NoSuchElementException

internal class CharRangeIterator(first: Char, private val last: Char, private val step: Int) : CharIterator() {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty range starts at last with hasNext false, so the first nextChar throws.
     */
    private var next = if (hasNext) first.toInt() else last.toInt()

    override fun nextChar(): Char {
        val value = next
        // With 'a' to 'e' and step 2, this yields a, c, e. Returning e clears hasNext.
        if (value == last.toInt()) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }

    override fun hasNext(): Boolean = hasNext
}
