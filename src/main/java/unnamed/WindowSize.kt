/*
 * Classifies a window size: a width above 600 counts as wide.
 */
package unnamed

class WindowSize(
    val width: Int,
    val height: Int,
) {
    val isWide: Boolean get() = width > 600

    val sizeClass: SizeClass
        get() = when {
            // Example: height 480 gives MEDIUM, and height 900 gives EXPANDED.
            height < 480 -> SizeClass.COMPACT
            height < 900 -> SizeClass.MEDIUM
            else -> SizeClass.EXPANDED
        }

    enum class SizeClass { COMPACT, MEDIUM, EXPANDED }
}
