/*
 * Holds an alignment, a size mapping, an animation spec and a clip flag.
 */
package unnamed

data class ChangeSize(
    val alignment: pc,
    val size: (ms5) -> ms5,
    val animationSpec: j64<ms5>,
    val clip: Boolean
)
