package unnamed

fun ModifierNodeOwner.findNode(
    type: Int,
    stopType: Int,
): androidx.compose.ui.e.c? {
    return findNodeInChain(
        type = type,
        stopType = stopType,
    )
}

/**
 * Follows the H1 links starting from the owner's node and returns the first node whose kind bits
 * contain [type]. Returns null when the first linked node's aggregate bits (G1) lack [type],
 * or when a node containing [stopType] is reached first.
 */
private fun ModifierNodeOwner.findNodeInChain(type: Int, stopType: Int): androidx.compose.ui.e.c? {
    var searchNode = node.H1()
    // Skips the walk entirely when the aggregate bits already rule out type.
    if (searchNode == null || (searchNode.G1() and type) == 0) {
        return null
    }
    while (searchNode != null) {
        // The stop check runs first, so a node carrying both stopType and type bits yields null.
        if ((searchNode.L1() and stopType) != 0) return null
        if ((searchNode.L1() and type) != 0) return searchNode
        searchNode = searchNode.H1()
    }
    return null
}
