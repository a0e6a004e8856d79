/*
 * Holds a keyed item's keys, location, node count and relative node index.
 */
package unnamed

class KeyedItemInfo(val key: Int, val objectKey: Any?, val location: Int, nodes: Int, index: Int) {

    val nodesInItem: Int = nodes

    val relativeNodeIndex: Int = index
}
