/*
 * Maps a global item index to its interval window, then asks that interval's check using the index
 * offset from the window start.
 */
package unnamed

internal class LazyItemEnabledChecker(private val intervals: WindowedList<ItemInterval>) {

    fun isItemEnabled(itemIndex: Int): Boolean {
        if (itemIndex < 0 || itemIndex >= intervals.size) return false

        val window = intervals.get(itemIndex)
        val enabledCheck = window.value.enabledCheck
        val internalIndex = itemIndex - window.startIndex
        // A missing check gives null, which never matches, so the item counts as disabled.
        return enabledCheck?.invoke(internalIndex) == ItemEnabledStates.enabled.value()
    }
}
