package unnamed

import kotlin.math.roundToInt

/**
 * A [LayoutCoordinates] that delegates to a [NodeCoordinator], but takes its size from
 * [lookaheadDelegate] and shifts positions by the difference between the lookahead pass and the
 * regular pass.
 */
internal class LookaheadCoordinates(private val lookaheadDelegate: LookaheadDelegate) :
    LayoutCoordinates {

    val coordinator: NodeCoordinator
        get() = lookaheadDelegate.coordinator

    /**
     * Calculate the offset to make up the difference between the actual position in the regular
     * pass and the position in the lookahead pass.
     */
    private fun calculateOffset(): Offset {
        val rootDelegate = lookaheadDelegate.root
        val anchorCoordinates = rootDelegate.layoutCoordinates
        // Example: the root origin at (-30, 0) here in the lookahead pass and at (-50, 0) in the
        // regular pass gives an offset of (20, 0).
        val zeroInParent = localPositionOf(anchorCoordinates, Offset.Zero)
        val offset =
            zeroInParent - coordinator.localPositionOf(rootDelegate.coordinator, Offset.Zero)
        return offset
    }

    override val isAttached: Boolean
        get() = coordinator.isAttached

    override fun localPositionOf(sourceCoordinates: LayoutCoordinates, relativeToSource: Offset):
        Offset {
        // If the sourceCoordinates is also a LookaheadCoordinates, then the localPositionOf
        // will be calculated using the lookahead positions of both delegates.
        if (sourceCoordinates is LookaheadCoordinates) {
            val sourceLookaheadDelegate = sourceCoordinates.lookaheadDelegate
            sourceLookaheadDelegate.coordinator.onCoordinatesUsed()
            val ancestor = coordinator
                .findCommonAncestor(sourceLookaheadDelegate.coordinator)
                .lookaheadDelegate
            // Both positions are taken in the nearest common ancestor's lookahead space. The
            // relative point is rounded to whole pixels, so fractions are lost: source at (10, 5)
            // plus (2.4, 0) gives (12, 5), and a destination at (4, 1) returns (8, 4).
            if (ancestor != null) {
                val sourcePos = sourceLookaheadDelegate.positionIn(ancestor)
                val pos = IntOffset(
                    relativeToSource.x.roundToInt(),
                    relativeToSource.y.roundToInt()
                )
                val sourceToAncestor = IntOffset(
                    sourcePos.x + pos.x,
                    sourcePos.y + pos.y
                )
                val destinationPos = lookaheadDelegate.positionIn(ancestor)
                val destToAncestor = IntOffset(
                    sourceToAncestor.x - destinationPos.x,
                    sourceToAncestor.y - destinationPos.y
                )
                return Offset(destToAncestor.x.toFloat(), destToAncestor.y.toFloat())
            } else {
                // Since there is no common ancestor, we need to determine how much difference is
                // between the root look-ahead delegate and the root of the sourceCoordinates.
                val sourceRoot = sourceLookaheadDelegate.root
                val sourcePosInRoot = sourceLookaheadDelegate.positionIn(sourceRoot)
                val sourceRootPos = sourceRoot.position
                val sourceToRoot = IntOffset(
                    sourcePosInRoot.x + sourceRootPos.x,
                    sourcePosInRoot.y + sourceRootPos.y
                )
                val relativePos = IntOffset(
                    relativeToSource.x.roundToInt(),
                    relativeToSource.y.roundToInt()
                )
                val sourcePositionToRoot = IntOffset(
                    sourceToRoot.x + relativePos.x,
                    sourceToRoot.y + relativePos.y
                )
                val thisDelegate = lookaheadDelegate
                val thisPosInRoot = thisDelegate.positionIn(thisDelegate.root)
                val thisRootPos = thisDelegate.root.position
                val thisToRoot = IntOffset(
                    thisPosInRoot.x + thisRootPos.x,
                    thisPosInRoot.y + thisRootPos.y
                )
                val offsetFromThisRootToSourceRoot = IntOffset(
                    sourcePositionToRoot.x - thisToRoot.x,
                    sourcePositionToRoot.y - thisToRoot.y
                )

                // The difference between the roots is translated through the coordinators
                // wrapping both roots.
                val thisRootWrapper = lookaheadDelegate.root.coordinator.wrapper!!
                val sourceRootWrapper = sourceRoot.coordinator.wrapper!!
                return thisRootWrapper.localPositionOf(
                    sourceRootWrapper,
                    Offset(
                        offsetFromThisRootToSourceRoot.x.toFloat(),
                        offsetFromThisRootToSourceRoot.y.toFloat()
                    )
                )
            }
        }

        // Any other coordinates are resolved through the root delegate's coordinates plus the
        // source's position relative to the root coordinator.
        val root = lookaheadDelegate.root
        // A non-lookahead source is resolved through the root delegate's origin, then shifted by
        // the source point's regular-pass position relative to the root coordinator.
        return localPositionOf(root.coordinates, Offset.Zero) +
            root.coordinator.layoutCoordinates.localPositionOf(sourceCoordinates, relativeToSource)
    }

    override fun boundingBoxIn(sourceCoordinates: LayoutCoordinates, clipBounds: Boolean):
        Rect {
        // Bounding boxes and transform matrices use the regular-pass coordinator with no lookahead
        // offset.
        return coordinator.boundingBoxIn(sourceCoordinates, clipBounds)
    }

    override fun localToRoot(relativeToLocal: Offset): Offset {
        // The offset is added before conversion, while windowToLocal adds it after converting.
        return coordinator.localToRoot(relativeToLocal + calculateOffset())
    }

    override fun localToWindow(relativeToLocal: Offset): Offset {
        return coordinator.localToWindow(relativeToLocal + calculateOffset())
    }

    override fun transformMatrixFrom(sourceCoordinates: LayoutCoordinates, matrix: FloatArray) {
        coordinator.transformMatrixFrom(sourceCoordinates, matrix)
    }

    override fun windowToLocal(relativeToWindow: Offset): Offset {
        return coordinator.windowToLocal(relativeToWindow) + calculateOffset()
    }

    /**
     * Size comes from the lookahead pass, not from the coordinator.
     */
    override val size: IntSize
        get() = IntSize(lookaheadDelegate.width, lookaheadDelegate.height)

    override val parentLayoutCoordinates: LayoutCoordinates?
        get() {
            // Throws IllegalStateException when detached.
            check(isAttached) { "LayoutCoordinate operations are only valid when isAttached is true" }
            // Null when the outer coordinator has no wrapper or that wrapper has no lookahead
            // delegate.
            return coordinator.layoutNode.outerCoordinator.wrapper?.lookaheadDelegate?.layoutCoordinates
        }
}
