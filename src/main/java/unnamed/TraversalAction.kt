/*
 * Lists the three outcomes a traversal step can return: continue, skip the current subtree, or
 * stop.
 */
package unnamed

enum class TraversalAction {
    ContinueTraversal,
    SkipSubtreeAndContinueTraversal,
    CancelTraversal
}
