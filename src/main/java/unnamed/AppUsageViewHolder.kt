/*
 * Binds one app usage item to a row whose root is an AppView, passing the item's state in and
 * forwarding row and lock clicks to optional callbacks.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.appusage.parent.presentation.AppView
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem

class AppUsageViewHolder(
    private val binding: AppUsageItemBinding,
    private val onAppClicked: ((UsagesItem.App) -> Unit)?,
    private val onLockAppClicked: ((UsagesItem.App, AppUsageViewHolder) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UsagesItem.App) = with<AppView, Unit>(binding.root) {
        setState(item.state)
        setOnClickListener { onAppClicked?.invoke(item) }
        // The holder itself goes to the callback as well, so it can act on this row.
        setOnLockClickAction { onLockAppClicked?.invoke(item, this@AppUsageViewHolder) }
    }
}
