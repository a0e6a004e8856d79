package unnamed

/**
 * Simple interface to expose somehow divided list.
 */
internal sealed interface WindowedList<out T> {
    val size: Int

    operator fun get(index: Int): Window<T>

    fun forEachWindow(
        fromIndex: Int,
        toIndex: Int,
        block: (Window<T>) -> Unit,
    )

    class Window<out T>(
        /**
         * Start index around values
         */
        val startIndex: Int,
        /**
         * Number of values in this window
         */
        val size: Int,
        /**
         * Wrapped value
         */
        val value: T,
    ) {
        // A window always starts at a non-negative index and covers at least one value; otherwise
        // construction throws IllegalArgumentException.
        init {
            require(startIndex >= 0) { "startIndex should be >= 0, but was $startIndex" }
            require(size > 0) { "size should be >0, but was $size" }
        }
    }
}
