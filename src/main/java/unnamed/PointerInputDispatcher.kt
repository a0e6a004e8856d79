package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.util.fastForEach

/**
 * Tracks the paths of pointer input nodes hit by each pointer and dispatches pointer events
 * along them.
 *
 * @param rootCoordinates The root layout coordinates.
 */
internal class PointerInputDispatcher(private val rootCoordinates: LayoutCoordinates) {

    /**
     * Root of the hit-path tree; its children start each tracked path.
     */
    private val pointerNodes = HitPathTracker()

    /**
     * Updates all the pointers in the [HitPathTracker] with updated [pointerId]s and [Modifier.Node]s.
     */
    fun updatePointers(
        pointerId: Long,
        pointerInputNodes: List<Modifier.Node>,
    ) {
        var currentNode: HitPathTracker = pointerNodes
        var pointerInputNodeFound = true

        // Walks the shared prefix of existing paths. After the first mismatch, the remaining nodes
        // are appended as a new branch without further matching.
        pointerInputNodes.fastForEach { next ->
            val nextNode = if (pointerInputNodeFound) {
                // Matching compares the modifier node by equality, among direct children only.
                currentNode.children.firstOrNull { it.modifierNode == next }
            } else {
                null
            }

            if (nextNode != null) {
                nextNode.markAsHit()
                nextNode.pointerIds.add(pointerId)
                currentNode = nextNode
            } else {
                // Any time we don't find a pointer input node give up because the linked list
                // is different.
                pointerInputNodeFound = false
                val newNode = PointerNodeState(next)
                newNode.pointerIds.add(pointerId)
                currentNode.children.add(newNode)
                currentNode = newNode
            }
        }
    }

    /**
     * If preparation fails, neither pass runs. Otherwise returns true when either pass dispatched.
     */
    fun dispatchPointerEvent(internalPointerEvent: InternalPointerEvent, isInBounds: Boolean): Boolean {
        val prepared = pointerNodes.prepareDispatch(
            internalPointerEvent.changes, rootCoordinates, internalPointerEvent, isInBounds
        )

        if (!prepared) {
            return false
        }

        val dispatchedMain = pointerNodes.dispatchMainPass(
            internalPointerEvent.changes,
            rootCoordinates,
            internalPointerEvent,
            isInBounds
        )

        // Both passes are evaluated before combining, so the final pass always runs after the main
        // pass.
        val dispatchedFinal = pointerNodes.dispatchFinalPass(
            internalPointerEvent
        )

        return dispatchedFinal || dispatchedMain
    }

    /**
     * Cancels all nodes and clears the tree.
     */
    fun reset() {
        // Cancel goes out before clearing so the tracked nodes still receive it.
        pointerNodes.dispatchCancel()
        pointerNodes.clear()
    }

    fun cancel() {
        // Only prunes detached nodes; no cancel is dispatched here.
        pointerNodes.removeDetachedNodes()
    }
}
