/*
 * Immutable rendering settings; every field has a default, so callers override only what differs.
 */
package unnamed

class RenderOptions(
    val showLabels: Boolean = true,
    val animate: Boolean = true,
    val clipContent: Boolean = true,
    val maxLines: Int = 4,
    val policy: ThrottlingMode = ThrottlingMode.RESPECT_PERFORMANCE
)
