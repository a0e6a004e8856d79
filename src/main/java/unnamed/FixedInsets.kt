/*
 * Supplies window insets that stay the same whatever the density or layout direction is, and
 * compares them by value across all four sides.
 */
package unnamed

internal class FixedInsets(
    private val leftVal: Int,
    private val topVal: Int,
    private val rightVal: Int,
    private val bottomVal: Int
) : WindowInsetsSource {

    override fun getTop(density: Density): Int = topVal

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int = rightVal

    override fun getBottom(density: Density): Int = bottomVal

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = leftVal

    /**
     * Matches hashCode: equal sides always give equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedInsets) return false
        return leftVal == other.leftVal && topVal == other.topVal &&
            rightVal == other.rightVal && bottomVal == other.bottomVal
    }

    /**
     * Folds the sides in left, top, right, bottom order with multiplier 31. For example, all sides
     * 1 gives ((1·31+1)·31+1)·31+1 = 30784.
     */
    override fun hashCode(): Int {
        var result = leftVal
        result = 31 * result + topVal
        result = 31 * result + rightVal
        result = 31 * result + bottomVal
        return result
    }

    override fun toString(): String =
        "Insets(left=$leftVal, top=$topVal, right=$rightVal, bottom=$bottomVal)"
}
