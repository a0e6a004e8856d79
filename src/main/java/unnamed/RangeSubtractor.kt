/*
 * Adjusts a target range, encoded as a Long, for the deletion of another range. It reads bounds
 * and tests overlap through soc and builds the result with toc.b.
 */
package unnamed

object RangeSubtractor {
    /**
     * Returns the target range adjusted for the removal of the deleted range.
     */
    @JvmStatic
    fun subtractRange(target: Long, deleted: Long): Long {
        var leftBound = soc.l(target)
        var rightBound = soc.k(target)
        // When soc.p holds, one of four cases reshapes the bounds. Otherwise, both bounds shift
        // down by soc.j(deleted) if the right bound lies past soc.l(deleted), and are kept as read
        // if not.
        return if (soc.p(deleted, target)) {
            when {
                soc.d(deleted, target) -> {
                    leftBound = soc.l(deleted)
                    // Both bounds collapse to the single point soc.l(deleted).
                    rightBound = leftBound
                }
                soc.d(target, deleted) -> {
                    rightBound -= soc.j(deleted)
                }
                soc.e(deleted, leftBound) -> {
                    leftBound = soc.l(deleted)
                    rightBound -= soc.j(deleted)
                }
                else -> {
                    rightBound = soc.l(deleted)
                }
            }
            toc.b(leftBound, rightBound)
        } else if (rightBound > soc.l(deleted)) {
            leftBound -= soc.j(deleted)
            rightBound -= soc.j(deleted)
            toc.b(leftBound, rightBound)
        } else {
            toc.b(leftBound, rightBound)
        }
    }
}
