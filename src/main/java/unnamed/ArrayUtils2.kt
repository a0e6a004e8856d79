/*
 * Binary searches that look only at the first size elements of a sorted array, plus helpers that
 * round a requested capacity up to a size class.
 */
@file:JvmName("ArrayUtils2")

package unnamed

fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
	var lo = 0
	var hi = size - 1

	while (lo <= hi) {
		// The unsigned shift halves the sum correctly even if lo + hi overflows Int.
		val mid = (lo + hi) ushr 1
		val midVal = array[mid]

		if (midVal < value) {
			lo = mid + 1
		} else if (midVal > value) {
			hi = mid - 1
		} else {
			return mid
		}
	}

	// On a miss this returns the bitwise inverse of the insertion point: searching 5 in [1, 3, 7]
	// ends with lo = 2 and returns -3.
	return lo.inv()
}

fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
	var lo = 0
	var hi = size - 1

	while (lo <= hi) {
		val mid = (lo + hi) ushr 1
		val midVal = array[mid]

		if (midVal < value) {
			lo = mid + 1
		} else if (midVal > value) {
			hi = mid - 1
		} else {
			return mid
		}
	}

	return lo.inv()
}

fun objectsEqual(a: Any?, b: Any?): Boolean {
	return a == b
}

// Smallest size of the form 2^i - 12 (4 <= i < 32) that holds need bytes
fun idealByteArraySize(need: Int): Int {
	for (i in 4..31) {
		if (need <= (1 shl i) - 12) {
			return (1 shl i) - 12
		}
	}

	return need
}

fun idealIntArraySize(need: Int): Int {
	return idealByteArraySize(need * 4) / 4
}

fun idealLongArraySize(need: Int): Int {
	return idealByteArraySize(need * 8) / 8
}

@JvmField
val EMPTY_INTS = IntArray(0)
@JvmField
val EMPTY_LONGS = LongArray(0)
@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
