/*
 * Exposes a BufferedReader as a lazy Sequence of its lines; each iterator call makes a new
 * iterator over the same reader, so a second one continues where the first stopped.
 */
package unnamed

import java.io.BufferedReader
import java.util.NoSuchElementException

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextValue: String? = null
        private var done = false

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val answer = nextValue
            nextValue = null
            return answer!!
        }

        // Reads one line ahead and caches it, so repeated hasNext calls consume nothing; a null
        // from readLine ends iteration for good.
        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }
    }
}
