package unnamed

/**
 * Represent the grid size table of size rowCount * columnCount
 */
class GridSize(private val rowCount: Int, private val columnCount: Int) {
    /**
     * Neither count is validated, so zero or negative values pass through.
     */
    fun getColumnCount(): Int = columnCount

    fun getRowCount(): Int = rowCount
}
