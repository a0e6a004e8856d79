/*
 * Visitor hooks for CombinedContract nodes: a visited check and a processing step.
 */
package unnamed

interface NodeCallback {

    fun isVisited(node: CombinedContract): Boolean

    fun process(node: CombinedContract)
}
