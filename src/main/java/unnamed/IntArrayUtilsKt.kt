package unnamed

/**
 * An empty array of int values
 */
@JvmField
val emptyInts: IntArray = IntArray(0)

/**
 * An empty array of objects
 */
@JvmField
val emptyObjects: Array<Any?> = arrayOfNulls(0)

/**
 * Search an element in the first [size] elements of an array, assuming that they are sorted in the ascending order.
 *
 * @return the index of the element, if it is contained in the array within the specified range;
 *         otherwise, the inverted insertion point.
 */
fun IntArray.binarySearch(size: Int, value: Int): Int {
    var lo = 0
    // A size of 0 skips the loop and returns -1.
    var hi = size - 1
    while (lo <= hi) {
        // The unsigned shift halves the sum correctly even if lo + hi overflows.
        val mid = (lo + hi).ushr(1)
        val midVal = this[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid
        }
    }
    // Returns -(insertion point) - 1; value 5 in [1, 3, 7] gives inv(2) = -3.
    return lo.inv()
}
