/*
 * Holds window position and size; isDocked and width are private.
 */
package unnamed

class WindowBounds(
    private val isDocked: Boolean,
    val left: Int,
    private val width: Int,
    val height: Int
)
