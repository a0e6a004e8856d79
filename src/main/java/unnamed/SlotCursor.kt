/*
 * Mutable holder of a slot index, a node index and a node count.
 */
package unnamed

private class SlotCursor(var slotIndex: Int, var nodeIndex: Int, var nodeCount: Int)
