/*
 * Inline value class over an Int whose companion forwards two values from ValueDefaults.
 */
package unnamed

@JvmInline
value class IntHelpers(val value: Int) {
    companion object {
        fun first(): Int = ValueDefaults.first()

        fun second(): Int = ValueDefaults.second()
    }
}
