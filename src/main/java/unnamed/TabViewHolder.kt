/*
 * Binds a tabs row item to the TabLayout root view and passes each tab selection to the optional
 * onSelected callback.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

class TabViewHolder(
    private val binding: TabsItemBinding,
    private val onSelected: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    private val tabListener = object : TabLayout.d {
        override fun a(tab: TabLayout.g?) {
            // When the tab is null, position 0 is reported.
            onSelected?.invoke(tab?.g() ?: 0)
        }

        override fun b(tab: TabLayout.g?) {
            // No action
        }

        override fun c(tab: TabLayout.g?) {
            // No action
        }
    }

    fun bind(item: CancellationItem.Tabs) = with(binding.root) {
        // If the view already shows the item's selected position, the tabs are left as they are,
        // so rebinding the same item does no work.
        if (selectedTabPosition == item.selectedPosition) return@with
        J(tabListener)
        H()
        setTabs(labels = item.periods.map(Period::getLabel), selectedPosition = item.selectedPosition)
        h(tabListener)
    }
}
