/*
 * Builds a Modifier that lets drags change a text selection held by a TextSelectionManager. Two
 * objects share that manager: a DragHandler for long-press handle drags, and a DragDetector for
 * pointer drags and moves. The layoutCoordinates supplier is called again on every event, and an
 * event that finds detached coordinates is ignored. DragStateChecks.isDragAllowed(manager,
 * anchorId) gates most updates. Each object tracks the last position the manager accepted, so the
 * next update is measured from that point.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

fun dragGesture(
    selectionManager: TextSelectionManager,
    anchorId: Long,
    layoutCoordinates: () -> LayoutCoordinates?,
): Modifier = buildDragGesture(
    manager = selectionManager,
    anchorId = anchorId,
    layoutCoordinates = layoutCoordinates
)


private fun buildDragGesture(
    manager: TextSelectionManager,
    anchorId: Long,
    layoutCoordinates: () -> LayoutCoordinates?
): Modifier {
    // selectionStart is the last position the manager accepted. dragOffset is the movement since
    // then that has not yet been accepted.
    val handler = object : DragHandler {
        private var selectionStart: Offset =
            Offset.Zero
        private var dragOffset =
            Offset.Zero

        override fun onDown(point: Offset) {
            // not used
        }

        override fun onUp() {
            // not used
        }

        override fun onStart(startPoint: Offset) {
            // With null coordinates no selection is started, but the gate check and the offset
            // reset below still run. Detached coordinates end the call before dragOffset is reset.
            layoutCoordinates()?.let {
                if (!it.isAttached) return
                manager.startSelection(it, startPoint, DragAdjustment.None, true)
                selectionStart = startPoint
            }
            if (!DragStateChecks.isDragAllowed(manager, anchorId)) return
            dragOffset = Offset.Zero
        }

        override fun onDrag(delta: Offset) {
            layoutCoordinates()?.let {
                if (!it.isAttached) return
                if (!DragStateChecks.isDragAllowed(manager, anchorId)) return
                // Deltas pile up until an update is accepted. Example: selectionStart (10,10) and
                // deltas (3,0) then (4,0) give dragOffset (7,0) and position (17,10).
                dragOffset += delta
                val position = selectionStart + dragOffset
                if (manager.updateSelection(
                        layoutCoordinates = it,
                        newPosition = position,
                        previousPosition = selectionStart,
                        isStartHandle = false,
                        adjustment = DragAdjustment.Handle,
                        longPress = true
                    )
                ) {
                    // Only an accepted update moves the anchor and clears the offset. Rejected
                    // movement stays in dragOffset and is tried again with the next delta.
                    selectionStart = position
                    dragOffset = Offset.Zero
                }
            }
        }

        // Stopping and cancelling clear the selection only while the gate allows dragging. The
        // detector's onCancel clears it every time.
        override fun onStop() {
            if (DragStateChecks.isDragAllowed(
                    manager,
                    anchorId
                )
            ) manager.clearSelection()
        }

        override fun onCancel() {
            if (DragStateChecks.isDragAllowed(manager, anchorId)) manager.clearSelection()
        }

    }

    val detector = object : DragDetector {
        private var lastPosition: Offset = Offset.Zero

        // Returns false for null or detached coordinates. Otherwise it starts a selection with the
        // given adjustment and returns the gate's answer.
        override fun onDragStartDetect(
            downPosition: Offset,
            adjustment: DragAdjustment
        ): Boolean =
            layoutCoordinates()?.let {
                if (!it.isAttached) return false
                manager.startSelection(it, downPosition, adjustment, false)
                lastPosition = downPosition
                return DragStateChecks.isDragAllowed(manager, anchorId)
            } ?: false

        // The selection is updated with Word adjustment before the gate is checked. The result
        // reports the gate, not whether the update was accepted.
        override fun onDragMoveDetect(downPosition: Offset): Boolean =
            layoutCoordinates()?.let {
                if (!it.isAttached) return false

                if (manager.updateSelection(
                        it,
                        downPosition,
                        lastPosition,
                        false,
                        DragAdjustment.Word,
                        false
                    )
                ) {
                    // lastPosition moves only when the manager accepts, so later updates pass the
                    // last accepted point as previousPosition.
                    lastPosition = downPosition
                }
                return DragStateChecks.isDragAllowed(manager, anchorId)
            } ?: false

        // Unlike the start detector, null coordinates give true here. Detached coordinates or a
        // closed gate give false.
        override fun onDrag(dragPosition: Offset, adjustment: DragAdjustment): Boolean =
            layoutCoordinates()
                ?.let {
                    if (!it.isAttached) return false
                    if (!DragStateChecks.isDragAllowed(manager, anchorId)) return false
                    if (manager.updateSelection(
                            it,
                            dragPosition,
                            lastPosition,
                            false,
                            adjustment,
                            false
                        )
                    ) {
                        lastPosition = dragPosition
                    }

                    return true
                }
                ?: true

        // Works like onDrag but always uses Word adjustment.
        override fun onDragMove(dragPosition: Offset): Boolean =
            layoutCoordinates()
                ?.let {
                    if (!it.isAttached) return false
                    if (!DragStateChecks.isDragAllowed(manager, anchorId)) return false
                    if (manager.updateSelection(
                            it,
                            dragPosition,
                            lastPosition,
                            false,
                            DragAdjustment.Word,
                            false
                        )
                    ) {
                        lastPosition = dragPosition
                    }

                    return true
                } ?: true

        override fun onCancel() {
            manager.clearSelection()
        }
    }

    return Modifier.createDragModifier(detector, handler)
}
