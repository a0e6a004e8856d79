/*
 * Layout wrapper that hands measuring and intrinsics of one node to a MeasuringNode, working on
 * the NodeWrapper it wraps. When the layout node has a lookahead root, it also keeps an
 * InnerPlaceable that runs the lookahead pass and records that pass's constraints. The later main
 * measure of an ApproachMeasuringNode reads that lookahead size and those constraints. placeAt
 * positions this wrapper and then places the measured children unless placing is shallow.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope

class NodeMeasureWrapper(
    layoutNode: LayoutTreeNode,
    measureNode: MeasuringNode
) : NodeWrapper(layoutNode) {
    private var measureNode: MeasuringNode = measureNode
    /**
     * Created up front only under a lookahead root; ensureLookaheadPlaceable can add one later.
     */
    private var placeable: LookaheadPlaceable? =
        if (layoutNode.lookaheadRoot() != null) InnerPlaceable() else null

    // Constraints of the last lookahead measure pass, used by approach measuring.
    private var lastConstraints: LayoutConstraints? = null

    fun getMeasureNode() = measureNode
    fun requireWrapped(): NodeWrapper {
        // Throws NullPointerException when nothing is wrapped; the measure, intrinsic and draw
        // paths here all go through it.
        return wrapped!!
    }

    fun setMeasureNode(measureNode: MeasuringNode) {
        this.measureNode = measureNode
    }

    override fun lookaheadPlaceable(): LookaheadPlaceable? {
        return placeable
    }

    protected fun updateLookaheadPlaceable(placeable: LookaheadPlaceable?) {
        this.placeable = placeable
    }

    override fun tail(): Modifier.Node = measureNode.node()

    override fun placeAt(
        position: Long,
        zIndex: Float,
        layerBlock: (GraphicsLayerScope.() -> Unit)?
    ) {
        super.placeAt(position, zIndex, layerBlock)
        // Shallow placing stops after positioning this wrapper, so onPlaced and child placement
        // are skipped.
        if (isShallowPlacing()) return
        onPlaced()
        measureResult().placeChildren()
    }

    override fun measure(constraints: LayoutConstraints): PlaceableItem {
        setMeasurementConstraints(constraints)
        // Approach nodes need the lookahead pass to have run first: both the lookahead size and
        // lastConstraints are read with !!, so measuring before the InnerPlaceable has measured
        // throws.
        val measuredSize = if (measureNode is ApproachMeasuringNode) {
            (measureNode as ApproachMeasuringNode).approachMeasure(
                this,
                requireWrapped(),
                constraints,
                lookaheadPlaceable()!!.measureResult().let { intSize(it.width, it.height) },
                lastConstraints!!
            )
        } else {
            measureNode.measure(this, requireWrapped(), constraints)
        }
        setMeasureResult(measuredSize)
        onMeasured()
        return this
    }

    override fun minIntrinsicHeight(width: Int): Int {
        // Approach nodes answer intrinsics through their approach variants, here and in the three
        // methods below; other nodes use the plain ones.
        return if (measureNode is ApproachMeasuringNode) {
            (measureNode as ApproachMeasuringNode).approachMinIntrinsicHeight(this, requireWrapped(), width)
        } else {
            measureNode.minIntrinsicHeight(this, requireWrapped(), width)
        }
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return if (measureNode is ApproachMeasuringNode) {
            (measureNode as ApproachMeasuringNode).approachMaxIntrinsicHeight(this, requireWrapped(), width)
        } else {
            measureNode.maxIntrinsicHeight(this, requireWrapped(), width)
        }
    }

    override fun minIntrinsicWidth(height: Int): Int {
        return if (measureNode is ApproachMeasuringNode) {
            (measureNode as ApproachMeasuringNode).approachMinIntrinsicWidth(this, requireWrapped(), height)
        } else {
            measureNode.minIntrinsicWidth(this, requireWrapped(), height)
        }
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return if (measureNode is ApproachMeasuringNode) {
            (measureNode as ApproachMeasuringNode).approachMaxIntrinsicWidth(this, requireWrapped(), height)
        } else {
            measureNode.maxIntrinsicWidth(this, requireWrapped(), height)
        }
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentGuide): Int {
        // With a lookahead placeable, the alignment comes from the lookahead pass; otherwise it is
        // computed on this wrapper.
        return if (lookaheadPlaceable() != null) {
            lookaheadPlaceable()!!.alignmentLinePosition(alignmentLine)
        } else {
            calculateAlignmentLinePosition(this, alignmentLine)
        }
    }

    override fun ensureLookaheadPlaceable() {
        if (lookaheadPlaceable() == null) {
            updateLookaheadPlaceable(InnerPlaceable())
        }
    }

    override fun performDraw(canvas: DrawCanvas) {
        requireWrapped().draw(canvas)
        // The border is drawn after the wrapped content so it sits on top, and only when the owner
        // enables layout-bounds display.
        if (requireOwner(layoutNode()).showLayoutBounds) {
            drawBorder(canvas, defaultPaint)
        }
    }

    /**
     * Lookahead counterpart that measures against the wrapped wrapper's lookahead placeable, so
     * the wrapper below must already have one. It always uses the plain measure and intrinsics,
     * even for approach nodes.
     */
    private inner class InnerPlaceable : LookaheadPlaceable(this@NodeMeasureWrapper) {
        override fun measure(constraints: LayoutConstraints): PlaceableItem {
            setMeasurementConstraints(constraints)
            // Saved for the main pass, which hands it to approachMeasure.
            lastConstraints = constraints
            val measuredSize = measureNode
                .measure(this, requireWrapped().lookaheadPlaceable()!!, constraints)
            setMeasureResult(measuredSize)
            return this
        }

        override fun minIntrinsicHeight(width: Int): Int {
            return measureNode.minIntrinsicHeight(this, requireWrapped().lookaheadPlaceable()!!, width)
        }

        override fun maxIntrinsicHeight(width: Int): Int {
            return measureNode.maxIntrinsicHeight(this, requireWrapped().lookaheadPlaceable()!!, width)
        }

        override fun minIntrinsicWidth(height: Int): Int {
            return measureNode.minIntrinsicWidth(this, requireWrapped().lookaheadPlaceable()!!, height)
        }

        override fun maxIntrinsicWidth(height: Int): Int {
            return measureNode.maxIntrinsicWidth(this, requireWrapped().lookaheadPlaceable()!!, height)
        }

        override fun calculateAlignmentLine(alignmentLine: AlignmentGuide): Int {
            val result = calculateAlignmentLinePosition(this, alignmentLine)
            // Each computed position is stored in this placeable's alignment-line cache under its
            // line.
            alignmentLineCache().put(alignmentLine, result)
            return result
        }
    }

    companion object {
        /**
         * One stroke paint shared by all instances: an accent outline of width 1 that performDraw
         * uses for layout bounds.
         */
        private val defaultPaint = createPaint().apply {
            color = ContentColor.Accent
            strokeWidth = 1.0f
            style = PaintStyleConstants.Stroke
        }
    }
}
