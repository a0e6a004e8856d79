/*
 * Holds route counts for today and for the week.
 */
package unnamed

class RouteCounts(
	val todayRoutesCount: Int,
	val weekRoutesCount: Int,
)
