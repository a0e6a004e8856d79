/*
 * Repeats each entry as many times as its count, keeping order; a count of zero or less drops it.
 * Example: [A(2), B(0)] becomes [A, A].
 */
package unnamed

import java.util.ArrayList

fun List<ItemModel.Entry.CountedEntry>.expandByCount(): List<ItemModel.Entry.CountedEntry> {
    // The starting capacity is only a guess, and trimToSize later releases any unused slack.
    val result = ArrayList<ItemModel.Entry.CountedEntry>().apply { ensureCapacity(this@expandByCount.size) }

    for (entry in this) {
        val count = entry.count()
        repeat(count) {
            result.add(entry)
        }
    }

    result.trimToSize()
    return result
}
