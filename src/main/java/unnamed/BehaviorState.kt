/*
 * Pairs an expanded offset with a flag for expanding on full screen.
 */
package unnamed

internal data class BehaviorState(
    val expandedOffset: Int,
    val isExpandableOnFullScreen: Boolean,
)
