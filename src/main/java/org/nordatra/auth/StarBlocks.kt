package org.nordatra.auth

/**
 * A block of stars the child earned (for a goal, a streak...), still to be acknowledged by the
 * parent through setStarBlocks.
 */
data class StarBlocks(
    val stars: Int,
    val blockId: String,
    val type: String,
    val blockTypeName: String,
)
