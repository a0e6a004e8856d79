package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Helper class for wrapping an [AtomicReferenceArray], which grows as needed.
 */
internal class GrowableAtomicArray<T>(initialLength: Int) {

    @Volatile
    private var array = AtomicReferenceArray<T>(initialLength)

    /**
     * The array's current length.
     */
    fun size() = array.length()

    /**
     * Gets the reference at the specified index, or null if the index is
     * larger than the current array length.
     */
    fun get(index: Int): T? {
        // The volatile field is read once so that the length check and the read use the same
        // array.
        val currentArray = array
        return if (index < currentArray.length()) currentArray[index] else null
    }

    /**
     * Sets the reference at a specified index in the array, growing the
     * array if necessary.
     */
    fun set(index: Int, value: T) {
        val currentArray = array
        val currentLength = currentArray.length()
        when {
            index < currentLength -> {
                currentArray[index] = value
            }

            else -> {
                // Growth is at least double: length 4 and index 5 give 8, while index 20 gives 21.
                val newArray = AtomicReferenceArray<T>((index + 1).coerceAtLeast(currentLength * 2))
                // The new array is filled before it is published, so readers see either the old
                // array or a complete copy.
                for (i in 0 until currentLength) {
                    newArray[i] = currentArray[i]
                }
                newArray[index] = value
                array = newArray
            }
        }
    }
}
