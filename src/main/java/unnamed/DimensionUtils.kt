package unnamed

/**
 * dp to px with the system display density.
 */
object DimensionUtils {

    fun dpToPx(value: Int): Int = dp(value)

    fun dpToPx(value: Float): Float = dp(value)

    fun dp(value: Int): Int = unnamed.dp(value)
}
