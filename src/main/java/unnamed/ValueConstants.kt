/*
 * Holds two Int values computed once from IntHelpers.identity when the object initialises, each
 * returned by a getter.
 */
package unnamed

object ValueConstants {
    private val FIRST_VALUE: Int = IntHelpers.identity(0)
    private val SECOND_VALUE: Int = IntHelpers.identity(9)

    fun getFirstValue(): Int {
        return FIRST_VALUE
    }

    @Suppress("unused")
    fun getSecondValue(): Int {
        return SECOND_VALUE
    }
}
