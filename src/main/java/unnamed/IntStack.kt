/*
 * Array-backed LIFO of Ints that starts with room for 10 and doubles when full. Only the first
 * size slots are live, and clear merely resets size. peek and pop do not check for emptiness, so
 * callers test isEmpty first or use peekOrDefault.
 */
package unnamed

/**
 * Compact data structure analogous to [Stack] which is optimized for primitive Ints.
 */
internal class IntStack {

    private var elements = IntArray(10)
    var size: Int = 0
        private set

    fun clear() {
        size = 0
    }

    fun isEmpty(): Boolean = size == 0

    /**
     * Scans only live slots, bottom first, so values left behind by pop or clear are never
     * matched.
     */
    fun indexOf(element: Int): Int {
        for (i in 0 until size) {
            if (elements[i] == element) return i
        }
        return -1
    }

    fun peek(): Int = elements[size - 1]

    fun elementAt(index: Int): Int = elements[index]

    fun peekOrDefault(defaultValue: Int): Int {
        return if (size > 0) {
            peek()
        } else
            defaultValue
    }

    fun pop(): Int = elements[--size]

    fun push(element: Int) {
        if (size >= elements.size) {
            // The array grows from 10 to 20 when the 11th element is pushed.
            elements = elements.copyOf(elements.size * 2)
        }
        elements[size++] = element
    }
}
