package unnamed

abstract class NodeCoordinator
    : Placeable(), MeasureScope {

    var isPositioned: Boolean = false
    var isInLookahead: Boolean = false

    // Created once per coordinator and shared by every placeChildren call on its results.
    val placementScope = PlaceableMeasureFactory.createPlacementScope(this)

    override fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<AlignmentLine, Int>,
        placementBlock: Placeable.PlacementScope.() -> Unit
    ): MeasureResult {
        // Both dimensions have to fit into 24 bits.
        check((width and 0xffffff.inv()) == 0 && (height and 0xffffff.inv()) == 0) {
            "Size($width x $height) is out of range. Each dimension must be between 0 and 16777215."
        }
        // Each side must be within 0..16777215, so a width of 16777216 or -1 fails the check
        // above.
        return MeasureResultImpl(width, height, alignmentLines, placementBlock, this)
    }

    override fun hasCustomParentData(): Boolean {
        return false
    }

    abstract fun hasAlignmentLines(): Boolean

    abstract val measureResult: MeasureResult

    abstract fun getWrappedCoordinator(): NodeCoordinator?

    abstract val measuredSize: Long

    abstract fun getAlignmentLinePosition(alignmentLine: AlignmentLine): Int

    /**
     * Recalculates the alignment lines of this owner's node, or of the parent node
     * when the parent owner belongs to the same node.
     */
    protected fun AlignmentLinesOwner.invalidateAlignmentLines() {
        if (parent()?.id() != id()) {
            layoutNode().alignmentLines().recalculate()
        } else {
            // With no parent node, nothing is recalculated.
            layoutNode().parentNode()?.alignmentLines()?.recalculate()
        }
    }

    abstract fun performLayout()

    class MeasureResultImpl(
        override val width: Int,
        override val height: Int,
        override val alignmentLines: Map<AlignmentLine, Int>,
        private val placementBlock: Placeable.PlacementScope.() -> Unit,
        private val coordinator: NodeCoordinator
    ) : MeasureResult {


        override fun placeChildren() {
            placementBlock(coordinator.placementScope)
        }
    }

    /**
     * Returns the alignment line position shifted by the vertical part of the measured
     * position, or [Int.MIN_VALUE] when there is none.
     */
    final override operator fun get(alignmentLine: AlignmentLine): Int {
        if (!hasAlignmentLines()) return Int.MIN_VALUE
        val position = getAlignmentLinePosition(alignmentLine)
        if (position == Int.MIN_VALUE) return Int.MIN_VALUE
        // Int.MIN_VALUE is returned before this point so the sentinel is never shifted. For
        // example, position 10 with a measured y of 5 returns 15.
        return position + PackedIntPair.unpackY(measuredPosition())
    }
}
