/*
 * Builds a dimension from the stored factory on each resolve, then applies optional start and end
 * bounds taken from the layout state.
 */
package unnamed

class ConstraintDimension(
    private val baseDimension: (ConstraintLayoutState) -> ResolvedDimension,
) : SizeDimension.Bounded, SizeDimension {

    /**
     * Setters are private. Each side holds either a Dp anchor or a raw offset, and resolve uses
     * the offset when both are set.
     */
    var startAnchor: Dp? = null
        private set
    var startOffset: Any? = null
        private set
    var endAnchor: Dp? = null
        private set
    var endOffset: Any? = null
        private set

    // An explicit offset wins over an anchor, which is converted to pixels by the state.
    fun resolve(state: ConstraintLayoutState): ResolvedDimension {
        val dimension: ResolvedDimension = baseDimension(state)
        if (startOffset != null) {
            dimension.startValue(startOffset)
        } else if (startAnchor != null) {
            dimension.startPixels(state.toPixels(startAnchor!!))
        }
        if (endOffset != null) {
            dimension.endValue(endOffset)
        } else if (endAnchor != null) {
            dimension.endPixels(state.toPixels(endAnchor!!))
        }
        return dimension
    }
}
