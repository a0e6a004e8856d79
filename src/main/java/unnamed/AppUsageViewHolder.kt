package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.appusage.parent.presentation.AppView

class AppUsageViewHolder(
    private val binding: AppUsageItemBinding,
    private val onAppClicked: ((CancellationItem.Item) -> Unit)?,
    private val onLockAppClicked: ((CancellationItem.Item) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each bind replaces the listeners so a recycled row reports its new item; null callbacks
     * ignore clicks.
     */
    fun bind(item: CancellationItem.Item) = with<AppView, Unit>(binding.root) {
        setState(item.state)
        setOnClickListener { onAppClicked?.invoke(item) }
        setOnLockClickAction { onLockAppClicked?.invoke(item) }
    }
}
