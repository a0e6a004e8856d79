/*
 * Keeps ints in one flat IntArray used as a stack: values are pushed in groups of three or four
 * and popped one int at a time. Before each push the array doubles through copyOf if the new group
 * would reach its end. sortAll reads the contents as triples and quicksorts them in place, ordered
 * by first value, then by second.
 */
package unnamed

/**
 * Stack of ints stored in groups of three or four, backed by a growable array.
 */
class DiffRangeStack(initialCapacity: Int) {
    private var values: IntArray = IntArray(initialCapacity)
    private var size: Int = 0

    fun getValueAt(index: Int): Int {
        return values[index]
    }

    fun getSize(): Int {
        return size
    }

    fun isNotEmpty(): Boolean {
        return size != 0
    }

    fun pop(): Int {
        return values[--size]
    }

    fun pushTriple(x: Int, y: Int, offset: Int) {
        // Growth happens when size + 3 reaches the capacity, so at least one slot is still free
        // after a push.
        if (size + 3 >= values.size) {
            values = values.copyOf(values.size * 2)
        }
        // Both coordinates are stored already shifted by offset, and the offset itself goes last;
        // for example, (2, 5, 10) is stored as 12, 15, 10.
        values[size + 0] = x + offset
        values[size + 1] = y + offset
        values[size + 2] = offset
        size += 3
    }

    fun pushQuad(oldStart: Int, oldEnd: Int, newStart: Int, newEnd: Int) {
        if (size + 4 >= values.size) {
            values = values.copyOf(values.size * 2)
        }
        values[size + 0] = oldStart
        values[size + 1] = oldEnd
        values[size + 2] = newStart
        values[size + 3] = newEnd
        size += 4
    }

    private fun isLessOrEqual(first: Int, second: Int): Boolean {
        // Triples are ordered by their first int and, on ties, by their second; the third int
        // never affects the order.
        return values[first] < values[second] ||
                (values[first] == values[second] && values[first + 1] <= values[second + 1])
    }

    private fun swapTriples(a: Int, b: Int) {
        swap(values, a, b)
        swap(values, a + 1, b + 1)
        swap(values, a + 2, b + 2)
    }

    private fun partition(start: Int, end: Int, size: Int): Int {
        // This is a Lomuto partition stepping by the group size, with the triple at end as pivot;
        // i marks the last slot known to be less than or equal to the pivot, and the pivot is then
        // swapped to just after it.
        var i = start - size
        var j = start
        while (j < end) {
            if (isLessOrEqual(j, end)) {
                i += size
                swapTriples(i, j)
            }
            j += size
        }
        swapTriples(i + size, end)
        return i + size
    }

    private fun sortRange(start: Int, end: Int, size: Int) {
        if (start < end) {
            val pivot = partition(start, end, size)
            sortRange(start, pivot - size, size)
            sortRange(pivot + size, end, size)
        }
    }

    /**
     * Sorts whole array by triples using Quick Sort.
     */
    fun sortAll() {
        check(size % 3 == 0) { "Array size not a multiple of 3" }
        if (size <= 3) {
            return
        }
        // For 9 ints this calls sortRange(0, 6, 3), so 6 is the start index of the last triple.
        sortRange(0, size - 3, 3)
    }
}
