/*
 * Helpers for 4×4 float matrices stored as 16-entry arrays.
 */
package unnamed

fun FloatArray.isIdentity(): Boolean {
    for (x in 0 until 4) {
        for (y in 0 until 4) {
            val value = if (x == y) 1f else 0f
            if (this[x + y * 4] != value) return false
        }
    }
    return true
}

/**
 * Takes the dot product of m1's row with m2's column. For example, row 1 and column 2 use m1[4..7]
 * with m2[2], m2[6], m2[10] and m2[14].
 */
private fun multiplyCell(m1: FloatArray, m1Row: Int, m2: FloatArray, m2Col: Int): Float {
    return m1[0 + m1Row * 4] * m2[m2Col + 0] +
        m1[1 + m1Row * 4] * m2[m2Col + 4] +
        m1[2 + m1Row * 4] * m2[m2Col + 8] +
        m1[3 + m1Row * 4] * m2[m2Col + 12]
}

fun multiply(v1: FloatArray, row: Int, v2: FloatArray, col: Int): Float {
    return multiplyCell(v1, row, v2, col)
}
