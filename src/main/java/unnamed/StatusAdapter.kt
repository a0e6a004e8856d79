/*
 * Shows a list of StatusItem values in a RecyclerView and diffs updates with StatusDiffCallback.
 * Each item's subtype selects an ItemType, and that type's ordinal is the view type int.
 * onCreateViewHolder turns the int back into a binding and holder, and onBindViewHolder casts the
 * holder to ItemBinder and passes it the item. Only connected holders receive the Lifecycle given
 * to the adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

internal class StatusAdapter(
    private val lifecycle: Lifecycle,
) : ListAdapter<StatusItem, RecyclerView.ViewHolder>(StatusDiffCallback()) {

    /**
     * The ordinals serve as view type ints. getItemViewType and onCreateViewHolder both go through
     * this enum, so they stay in step if entries are reordered.
     */
    internal enum class ItemType {
        INFORMER,
        CONNECTED,
        NO_LOCATION,
        CONNECTING_WATCH,
        ADD_MORE,
    }

    /**
     * The when must cover every StatusItem subtype. For example, a Connecting item maps to
     * CONNECTING_WATCH, which returns ordinal 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is StatusItem.Informer -> ItemType.INFORMER
            is StatusItem.Connected -> ItemType.CONNECTED
            is StatusItem.NoLocation -> ItemType.NO_LOCATION
            is StatusItem.Connecting -> ItemType.CONNECTING_WATCH
            is StatusItem.AddMore -> ItemType.ADD_MORE
        }.ordinal
    }

    /**
     * Every holder built in onCreateViewHolder implements ItemBinder, so this cast holds. Each
     * holder then casts the item to its own subtype, which matches because the view type came from
     * that same item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemBinder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // values()[viewType] reverses the ordinal from getItemViewType. Any int outside 0 to 4
        // throws ArrayIndexOutOfBoundsException.
        return when (ItemType.values()[viewType]) {
            ItemType.INFORMER -> InformerViewHolder(ItemInformerBinding.inflate(inflater, parent, false))
            ItemType.CONNECTED -> ConnectedViewHolder(ItemConnectedBinding.inflate(inflater, parent, false), lifecycle)
            ItemType.NO_LOCATION -> NoLocationViewHolder(ItemNoLocationBinding.inflate(inflater, parent, false))
            ItemType.CONNECTING_WATCH -> ConnectingViewHolder(ItemConnectingBinding.inflate(inflater, parent, false))
            ItemType.ADD_MORE -> ActionViewHolder(ItemAddMoreBinding.inflate(inflater, parent, false))
        }
    }

    private class InformerViewHolder(private val binding: ItemInformerBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder {

        override fun bind(item: StatusItem) {
            with(binding.root) {
                // Visibility is set to VISIBLE on every bind, so a recycled root is shown whatever
                // state it was left in.
                visibility = View.VISIBLE
                setData((item as StatusItem.Informer).state)
                // The lambda reads onClick when the click happens and does nothing if it is null.
                setOnButtonClickListener { item.onClick?.invoke() }
            }
        }
    }

    private class ConnectedViewHolder(
        private val binding: ItemConnectedBinding,
        private val lifecycle: Lifecycle,
    ) : RecyclerView.ViewHolder(binding.container),
        ItemBinder {

        override fun bind(item: StatusItem) {
            (item as StatusItem.Connected).run {
                binding.statusView.bind(title, icon, subtitle)
                binding.actionsView.bind(title, subtitle, lifecycle, null)
                binding.container.setOnClickListener { item.onClick?.invoke() }
            }
        }
    }

    private class NoLocationViewHolder(private val binding: ItemNoLocationBinding) :
        RecyclerView.ViewHolder(binding.container),
        ItemBinder {

        override fun bind(item: StatusItem) {
            (item as StatusItem.NoLocation).run {
                binding.statusView.bind(title, subtitle, null)
                binding.container.setOnClickListener { item.onClick?.invoke() }
            }
        }
    }

    private class ConnectingViewHolder(private val binding: ItemConnectingBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder {

        override fun bind(item: StatusItem) {
            (item as StatusItem.Connecting).run {
                // Title goes in the first argument and icon in the third, with null in between.
                // Each button calls its lambda, and nothing happens if that lambda is null.
                binding.statusView.bind(title, null, icon)
                binding.primaryButton.setOnClickListener { onClick?.invoke() }
                binding.secondaryButton.setOnClickListener { secondaryAction?.invoke() }
            }
        }
    }

    private class ActionViewHolder(private val binding: ItemAddMoreBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder {

        /**
         * Only the click listener is bound here. The layout's content stays as it was inflated.
         */
        override fun bind(item: StatusItem) {
            binding.button.setOnClickListener { item.onClick?.invoke() }
        }
    }

    /**
     * This is the shared bind entry point that lets onBindViewHolder treat all five holder types
     * the same way.
     */
    private interface ItemBinder {
        fun bind(item: StatusItem)
    }
}
