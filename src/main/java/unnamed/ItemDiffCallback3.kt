package unnamed

interface ItemDiffCallback3 {
    fun areItemsEqual(oldIndex: Int, newIndex: Int): Boolean
    fun onInserted(newIndex: Int)
    /**
     * Receives both positions: the item's index now and its old index.
     */
    fun onItemChanged(atIndex: Int, oldIndex: Int)
    fun onMoved(oldIndex: Int, newIndex: Int)
}
