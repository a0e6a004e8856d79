/*
 * Helpers for modifier nodes that find a node's layout node, owner, density, layout direction,
 * coordinator and layout delegate. Also provides a child-node stack that is filled with
 * addSubtreeTo and drained with getFirstNode.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal fun MutableVector<Modifier.Node>.addSubtreeTo(node: Modifier.Node) =
    collectChildNodes(this, node)

// Adds the head node of every child layout node, last child first.
private fun collectChildNodes(vector: MutableVector<Modifier.Node>, parent: Modifier.Node) {
    val sub = parent.requireLayoutNode()._children
    sub.forEachReversed { vector.add(it.nodes.head) }
}

/**
 * Pops the last added node. Since addSubtreeTo pushes children last first, popping yields the
 * first child first, and null once the vector is empty.
 */
internal fun MutableVector<Modifier.Node>.getFirstNode(): Modifier.Node? = getLastNode()

// Removes and returns the last node, or null when there is none.
private fun MutableVector<Modifier.Node>?.getLastNode(): Modifier.Node? =
    if (this != null && !isEmpty()) removeAt(size - 1) else null

internal fun ModifierNode.getCoordinatorFor(kind: Int): NodeCoordinator {
    val coordinator = node.coordinator!!
    // When this node is the tail of its coordinator and has the given kind, the wrapped inner
    // coordinator is returned instead.
    return if (coordinator.tail === this && isKind(kind)) coordinator.wrapped!! else coordinator
}

internal fun Modifier.Node.findLayoutDelegate(): LayoutModifierNode? {
    if ((Nodes.Layout.mask and kindSet) == 0) return null

    if (this is LayoutModifierNode) return this

    // Walks the delegate chain, descending into delegating nodes that carry the layout kind and
    // otherwise moving to the next child, and returns the first layout modifier found.
    if (this is DelegatingNode) {
        var current: Modifier.Node? = delegate
        while (current != null) {
            if (current is LayoutModifierNode) {
                return current
            } else if (current is DelegatingNode && (Nodes.Layout.mask and current.kindSet) != 0) {
                current = current.delegate
            } else {
                current = current.child
            }
        }
    }

    return null
}

internal inline val ModifierNode.isDelegationRoot: Boolean get() = this === this.node

internal inline fun ModifierNode.hasNodeKind(type: Int): Boolean =
    (node.aggregateChildKindSet and type) != 0

internal inline val ModifierNode.owner: Owner
    get() = requireLayoutNode().owner ?: throw IllegalStateException("This node does not have an owner.")

internal inline val ModifierNode.density: Density get() = requireLayoutNode().density

internal inline val ModifierNode.layoutDirection: LayoutDirection
    get() = requireLayoutNode().layoutDirection

/**
 * Throws IllegalStateException when the node has no coordinator.
 */
internal fun ModifierNode.requireLayoutNode(): LayoutNode {
    val attachedCoordinator = checkNotNull(node.coordinator) {
        "Cannot obtain node coordinator. Is the Modifier.Node attached?"
    }
    return attachedCoordinator.layoutNode
}
