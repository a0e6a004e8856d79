package unnamed

/**
 * Instances of this interface determine how some area should be distributed to rows or columns composing a grid layout.
 */
internal interface GridSizing {

    /**
     * Generates row/column sizes that will make up this grid.
     */
    fun Density.calculateSizes(
        availableSize: Int,
        spacing: Int
    ): IntArray

    /**
     * Fixed number of rows or columns.
     */
    class FixedCountGrid(
        private val count: Int
    ) : GridSizing {

        init {
            // A count of zero or less is rejected, since there would be no tracks to share the
            // space.
            require(count > 0) { "grid with no rows/columns" }
        }

        override fun Density.calculateSizes(
            availableSize: Int,
            spacing: Int
        ): IntArray {
            // Sizes come entirely from GridSizes.distribute; the Density receiver is unused here.
            return GridSizes.distribute(availableSize, count, spacing)
        }

        /**
         * Two grids are equal when their counts match, and hashCode follows the same rule.
         */
        override fun equals(other: Any?): Boolean {
            return other is FixedCountGrid && other.count == count
        }

        override fun hashCode(): Int {
            return -count
        }
    }
}
