/*
 * Adapts a list of cancellation items for a RecyclerView, creating holders from a shared factory
 * by item type and passing every bound holder the same weakly held listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

internal class AppStatListAdapter: RecyclerView.Adapter<BaseItemViewHolder<*>>() {

    /**
     * Held weakly, so the adapter does not keep the listener alive and holders may receive a
     * cleared reference.
     */
    private var listener: WeakReference<AppStatListener>? = null
    private val viewHolderFactory = ViewHolderFactory.instance
    private val items = mutableListOf<CancellationItem>()

    override fun onCreateViewHolder(parent: ViewGroup,
            viewType: Int
    ): BaseItemViewHolder<*> = viewHolderFactory.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseItemViewHolder<*>,
            position: Int
    ) {
        holder.setOwner(listener)
        (holder as BaseItemViewHolder<CancellationItem>)
                .bind(items[position])
    }

    /**
     * The diff is computed against the old contents before they are replaced, and updates are
     * dispatched only once items holds the new list.
     */
    fun submitItems(newItems: List<CancellationItem>) {
        DiffUtil.calculateDiff(ItemDiffCallback(items, newItems))
                .also {
                    items.clear()
                    items += newItems
                }
                .dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal is the view type the factory receives, so it follows the declaration order
     * of the type constants.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    fun setListener(listener: AppStatListener) {
        this.listener = WeakReference(listener)
    }

}
