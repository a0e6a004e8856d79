/*
 * Applies insert, remove and move changes to the current UiNode of a navigation stack rooted at
 * root.
 */
package unnamed

class RootListAdapter(root: UiNode) : AbstractNavigationStack<UiNode>(root) {
    override fun move(
        from: Int,
        to: Int,
        count: Int
    ) {
        current().move(from, to, count)
    }

    /**
     * Intentionally empty; insert does the work.
     */
    override fun prepareInsert(index: Int, instance: UiNode) {}

    override fun onChangesEnd() {
        super.onChangesEnd()
        // A root without an owner gets no notification.
        root().owner()?.onChangesApplied()
    }

    override fun insert(index: Int, instance: UiNode) {
        current().insertAt(index, instance)
    }

    override fun remove(index: Int, count: Int) {
        current().removeAt(index, count)
    }


    override fun onReset() {
        // Reset clears the root itself, not the current node.
        root().removeAll()
    }
}
