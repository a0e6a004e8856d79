package unnamed

/**
 * The constructor is internal, so only this module creates instances; other code only reads the
 * four alphas.
 */
data class RippleAlpha internal constructor(
    /** The alpha value used when showing ripples in the dragged state. */
    val draggedAlpha: Float,
    /** The alpha value used when showing ripples in the focused state. */
    val focusedAlpha: Float,
    /** The alpha value used when showing ripples in the hovered state. */
    val hoveredAlpha: Float,
    /** The alpha value used when showing ripples in the pressed state. */
    val pressedAlpha: Float
)
