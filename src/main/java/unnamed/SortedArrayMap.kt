/*
 * Maps keys by reference identity, keeping keys and values in parallel arrays sorted by
 * identityHashCode so that lookups can use binary search. findIndex returns a found slot, or minus
 * one minus the insertion point. put decodes that value, shifts entries right, and doubles both
 * arrays when they are full. Keys with the same identity hash sit next to each other and are told
 * apart with ===.
 */
package unnamed

class SortedArrayMap<Key : Any, Value>(capacity: Int = 16) {
    var keys: Array<Any?> = arrayOfNulls(capacity)
        private set
    var values: Array<Any?> = arrayOfNulls(capacity)
        private set
    var size: Int = 0
        private set

    private fun findIndex(key: Any?): Int {
        val hashCode = identityHashCode(key)
        var left = 0
        var right = size - 1

        while (left <= right) {
            val mid = (left + right) ushr 1
            val keyMid = keys[mid]
            val keyMidHash = identityHashCode(keyMid)

            when {
                keyMidHash < hashCode -> left = mid + 1
                keyMidHash > hashCode -> right = mid - 1
                else -> {
                    if (key === keyMid) {
                        return mid
                    }
                    // On a hash match with a different key, the neighbors that share that hash are
                    // scanned for the same reference.
                    return scanEqualHash(mid, key, hashCode)
                }
            }
        }
        // Example: with key hashes [3, 8] and a key hashing to 5, the search ends at left=1 and
        // returns -2.
        return -(left + 1)
    }

    private fun scanEqualHash(midIndex: Int, key: Any?, keyHash: Int): Int {

        for (i in (midIndex - 1) downTo 0) {
            val keyAtIndex = keys[i]
            if (keyAtIndex === key) {
                return i
            }
            // The leftward scan simply stops at a different hash; the rightward scan below decides
            // the result.
            if (identityHashCode(keyAtIndex) != keyHash) {
                break
            }
        }

        for (i in (midIndex + 1) until size) {
            val keyAtIndex = keys[i]
            if (keyAtIndex === key) {
                return i
            }
            if (identityHashCode(keyAtIndex) != keyHash) {
                // Not found: the key would be inserted right after the run of equal hashes.
                return -(i + 1)
            }
        }
        return -(size + 1)
    }

    fun clear() {
        size = 0
        // Nulling the arrays drops references to old keys and values while keeping the capacity.
        keys.fill(null)
        values.fill(null)
    }

    fun containsKey(key: Key): Boolean {
        return findIndex(key) >= 0
    }

    operator fun get(key: Key): Value? {
        val index = findIndex(key)
        return if (index >= 0) {
            values[index] as Value
        } else {
            null
        }
    }

    fun isNotEmpty(): Boolean {
        return size > 0
    }

    fun put(key: Key, value: Value) {
        val localKeys = keys
        val localValues = values
        val localSize = size

        val index = findIndex(key)
        if (index >= 0) {
            localValues[index] = value
        } else {
            // For example, index -2 gives insertion slot 1.
            val insertionIndex = -(index + 1)
            val shouldResize = localSize == localKeys.size

            val destKeys = if (shouldResize) {
                arrayOfNulls<Any>(localSize * 2)
            } else {
                localKeys
            }

            // Shifts the entries at and after the slot one place right; when resizing, this also
            // moves them into the new array, and the prefix is copied separately below.
            localKeys.copyInto(destKeys, insertionIndex + 1, insertionIndex, localSize)
            if (shouldResize) {
                localKeys.copyInto(destKeys, 0, 0, insertionIndex)
            }
            destKeys[insertionIndex] = key
            keys = destKeys

            val destValues = if (shouldResize) {
                arrayOfNulls<Any>(localSize * 2)
            } else {
                localValues
            }
            localValues.copyInto(destValues, insertionIndex + 1, insertionIndex, localSize)
            if (shouldResize) {
                localValues.copyInto(destValues, 0, 0, insertionIndex)
            }
            destValues[insertionIndex] = value
            values = destValues
            size++
        }
    }
}
