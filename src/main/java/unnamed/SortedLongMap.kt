/*
 * An immutable-size map from Long keys to values, kept in ascending key order so lookups can
 * binary-search. get and replace locate a key through indexOfKey, while put builds a fresh map
 * with the new entry inserted in order and entries holding null values dropped. replace writes
 * into the existing values array in place, so it changes this instance rather than returning a new
 * one.
 */
package unnamed

class SortedLongMap(
    private val size: Int,
    private val keys: LongArray,
    private val values: Array<Any?>,
) {

    /**
     * Binary search over the first size keys: returns the index of a match, otherwise a negative
     * number; -1 when the map is empty.
     */
    private fun indexOfKey(key: Long): Int {
        var pos = -1
        if (size != 0) {
            var start = 0
            if (size != 1) {
                var end = size - 1
                while (start <= end) {
                    val mid = end + start ushr 1
                    val longCompare = keys[mid] - key
                    if (longCompare < 0) {
                        start = mid + 1
                    } else if (longCompare > 0) {
                        end = mid - 1
                    } else {
                        return mid
                    }
                }
                return -(start + 1)
            } else {
                // With exactly one key, 0 means a match and any other key gives a negative result.
                val dkey = keys[0]
                if (dkey == key) {
                    pos = 0
                } else if (dkey > key) {
                    pos = -2
                }
            }
        }
        return pos
    }

    fun get(key: Long): Any? {
        val index = indexOfKey(key)
        return if (index >= 0) this.values[index] else null
    }

    fun put(key: Long, value: Any?): SortedLongMap {
        val oldSize = size
        val oldKeys = keys
        val oldValues = values
        // Only non-null values are carried over, plus one slot for the new key, so entries set to
        // null through replace vanish here.
        val newSize = oldValues.count { it != null } + 1
        val newKeys = LongArray(newSize)
        val newValues = arrayOfNulls<Any>(newSize)

        var count = 0
        if (newSize > 1) {
            var prevKeyIndex = 0
            while (count < newSize) {
                // stop when all old entries were visited
                if (prevKeyIndex >= oldSize) {
                    break
                }

                val prevKey = oldKeys[prevKeyIndex]
                val prevValue = oldValues[prevKeyIndex]
                // insert the new key before the first bigger one
                if (prevKey > key) {
                    newKeys[count] = key
                    newValues[count] = value
                    count++
                    break
                }

                if (prevValue != null) {
                    newKeys[count] = prevKey
                    newValues[count] = prevValue
                    count++
                }
                prevKeyIndex++
            }

            // or add as last
            if (prevKeyIndex == oldSize) {
                newKeys[newSize - 1] = key
                newValues[newSize - 1] = value

            } else {
                // Copies the remaining old entries, starting with the bigger key that stopped the
                // first loop, so 5 lands at index 3.
                while (count < newSize) {
                    val prevKey = oldKeys[prevKeyIndex]
                    val prevValue = oldValues[prevKeyIndex]
                    if (prevValue != null) {
                        newKeys[count] = prevKey
                        newValues[count] = prevValue
                        count++
                    }
                    prevKeyIndex++
                }
            }

        } else {
            // Empty maps, and maps whose values are all null, end up as a single entry.
            newKeys[0] = key
            newValues[0] = value
        }

        return SortedLongMap(newSize, newKeys, newValues)
    }

    fun replace(key: Long, value: Any?): Boolean {
        // An absent key is not added here; only put inserts new keys.
        val index = indexOfKey(key)
        return if (index >= 0) {
            values[index] = value
            true
        } else {
            false
        }
    }
}
