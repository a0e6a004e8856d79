/*
 * Keeps dirty layout nodes in two LookaheadTracker sets, one for changes that affect lookahead and
 * one for those that do not. It answers emptiness and membership questions over either set or
 * both.
 */
package unnamed

internal class DualLookaheadTracker(extraAssertions: Boolean) {
    private val lookaheadTracker = LookaheadTracker(extraAssertions)
    private val nonLookaheadTracker = LookaheadTracker(extraAssertions)

    /**
     * A node already in the lookahead set is not added to the other set; the reverse is not
     * checked, so a node can sit in both.
     */
    fun markNodeDirty(node: LayoutNode, affectsLookahead: Boolean) {
        if (affectsLookahead) {
            lookaheadTracker.add(node)
        } else if (!lookaheadTracker.contains(node)) {
            nonLookaheadTracker.add(node)
        }
    }
    fun isNotEmpty(): Boolean = !isEmpty()

    fun isEmpty(): Boolean = nonLookaheadTracker.isEmpty() && lookaheadTracker.isEmpty()

    fun containsNode(node: LayoutNode): Boolean {
        return lookaheadTracker.contains(node) || nonLookaheadTracker.contains(node)
    }
    fun isNodeMarked(node: LayoutNode): Boolean {
        // both trackers are always asked, also when the first one matches
        val lookaheadMarked = lookaheadTracker.isMarked(node)
        return nonLookaheadTracker.isMarked(node) || lookaheadMarked
    }

    fun isEmptyFor(affectsLookahead: Boolean): Boolean =
        (if (affectsLookahead) lookaheadTracker else nonLookaheadTracker).isEmpty()

    /**
     * Since && binds tighter than ||, the non-lookahead set is consulted only when
     * affectsLookahead is false.
     */
    fun hasNode(node: LayoutNode, affectsLookahead: Boolean) =
        lookaheadTracker.contains(node) || !affectsLookahead && nonLookaheadTracker.contains(node)
}
