/*
 * Tracks the current position while walking nested JSON as a stack of slots, and renders it as a
 * path that starts with "$". Keys sit in slots whose index is -2, while other slots carry a w5b
 * value and a position set by setIndex.
 */
package unnamed

internal class JsonPathBuilder {
    private object NullMarker

    private var values = arrayOfNulls<Any>(8)
    private var indices = IntArray(8) { -1 }
    private var top = -1

    private fun grow() {
        // This is called only when top equals the array size, so the arrays double; at top 8, both
        // grow to 16.
        val newLen = top * 2
        values = values.copyOf(newLen)
        indices = indices.copyOf(newLen)
    }

    fun buildPath(): String {
        val builder = StringBuilder()
        builder.append("$")
        for (index in 0 until top + 1) {
            when (val value = values[index]) {
                is w5b -> {
                    if (value.i() == g8c.b) {
                        if (indices[index] == -1) continue
                        builder.append("[").append(indices[index])
                    } else {
                        val elementIndex = indices[index]
                        if (elementIndex < 0) continue
                        builder.append(".").append(value.e(elementIndex))
                        continue
                    }
                }
                NullMarker -> continue
                else -> builder.append("[").append("'").append(value).append("'")
            }
            builder.append("]")
        }
        return builder.toString()
    }

    fun pop() {
        // -2 marks a slot holding a key; clear it and drop that slot as well
        if (indices[top] == -2) {
            indices[top] = -1
            top--
        }

        if (top != -1) --top
    }

    fun push(sd: w5b) {
        ++top
        if (top == values.size) grow()
        values[top] = sd
    }

    fun markNull() {
        // Only a key slot is replaced, so buildPath skips that slot afterwards.
        if (indices[top] == -2) values[top] = NullMarker
    }

    fun pushKey(key: Any?) {
        // A second key at the same level overwrites the current key slot instead of pushing a new
        // one. For example, after push, pushKey("a") gives $['a'], and a following pushKey("b")
        // gives $['b'].
        if (indices[top] != -2) {
            ++top
            if (top == values.size) grow()
        }
        values[top] = key
        indices[top] = -2
    }

    fun setIndex(index: Int) {
        indices[top] = index
    }


    override fun toString(): String {
        return buildPath()
    }
}
