package unnamed

import kotlin.math.max
import kotlin.math.min

/**
 * Gives the larger of two ints and minComparator the smaller: 3 and 7 give 7 or 3.
 */
val maxComparator: IntegerMergeOperation = IntegerMergeOperation(::max)

val minComparator: IntegerMergeOperation = IntegerMergeOperation(::min)

// Combines two positions with the merge function the line carries.
fun qc.compareWith(position1: Int, position2: Int): Int {
	return a().invoke(position1, position2)
}
