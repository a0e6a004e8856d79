/*
 * Shows ChildrenListItem values in a RecyclerView, with one view type and one holder for each
 * sealed subtype. getItemViewType turns the item's class into an ItemType ordinal, and
 * onCreateViewHolder maps that ordinal back to inflate the matching binding. onBindViewHolder then
 * passes the item to the holder, which casts it to the subtype it expects. Because of this chain,
 * each holder only receives the subtype that produced its view type. Click handling reads the
 * callbacks stored on the items themselves.
 */
package org.nordatra.app.activityes.childrenList.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.ItemAddMoreChildrenBinding
import org.nordatra.app.databinding.ItemConnectedChildBinding
import org.nordatra.app.databinding.ItemConnectingWatchBinding
import org.nordatra.app.databinding.ItemInformerBinding

/**
 * Адаптер списка детей и гаджетов.
 *
 * Позволяет отображать 4 варианта элементов: информер, подключенный ребенок,
 * подключающийся гаджет, добавить ещё ребенка.
 */
class ChildrenAdapter : ListAdapter<ChildrenListItem, RecyclerView.ViewHolder>(ChildrenDiffUtils()) {

    /**
     * View types are the ordinals of these constants, and ChildrenListDecorator compares against
     * ADD_MORE.ordinal, so both sides rely on the same order.
     */
    enum class ItemType {
        INFORMER,
        CONNECTED,
        CONNECTING_WATCH,
        ADD_MORE,
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChildrenListItem.Informer -> ItemType.INFORMER
            is ChildrenListItem.ChildConnected -> ItemType.CONNECTED
            is ChildrenListItem.WatchConnecting -> ItemType.CONNECTING_WATCH
            is ChildrenListItem.AddAnotherChild -> ItemType.ADD_MORE
        }.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This reverses getItemViewType: for example, a ChildConnected item gives ordinal 1, and
        // values()[1] is CONNECTED.
        return when (ItemType.values()[viewType]) {
            ItemType.INFORMER -> InformerViewHolder(ItemInformerBinding.inflate(inflater, parent, false))
            ItemType.CONNECTED -> ConnectedViewHolder(ItemConnectedChildBinding.inflate(inflater, parent, false))
            ItemType.CONNECTING_WATCH -> ConnectingWatchViewHolder(ItemConnectingWatchBinding.inflate(inflater, parent, false))
            ItemType.ADD_MORE -> AddMoreViewHolder(ItemAddMoreChildrenBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Every holder created above implements BindViewHolderMarker, so this cast holds for any
     * holder this adapter builds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindViewHolderMarker).bind(getItem(position))
    }

    private interface BindViewHolderMarker {
        fun bind(item: ChildrenListItem)
    }

    private class InformerViewHolder(
        private val binding: ItemInformerBinding,
    ) : RecyclerView.ViewHolder(binding.root), BindViewHolderMarker {
        override fun bind(item: ChildrenListItem) {
            binding.root.visibility = View.VISIBLE
            binding.root.setData((item as ChildrenListItem.Informer).model)
            // The listener reads clickAction when the button is pressed, so it calls whatever
            // callback the item holds at that moment, and a null action makes the click do
            // nothing.
            binding.root.setOnButtonClickListener {
                item.clickAction?.invoke()
            }
        }
    }

    private class ConnectedViewHolder(private val binding: ItemConnectedChildBinding) : RecyclerView.ViewHolder(binding.root), BindViewHolderMarker {
        override fun bind(item: ChildrenListItem) {
            val model = item as ChildrenListItem.ChildConnected
            val child = model.child
            // The connected child is shown together with its optional warning, and the map card
            // receives the same child.
            binding.childInfo.setChild(model.child, model.warning)
            binding.mapCard.onBind(child)
            binding.root.setOnClickListener {
                item.clickAction?.invoke()
            }
        }
    }

    private class ConnectingWatchViewHolder(private val binding: ItemConnectingWatchBinding) : RecyclerView.ViewHolder(binding.root), BindViewHolderMarker {
        override fun bind(item: ChildrenListItem) {
            // A connecting watch is always shown without a warning.
            binding.childInfo.setChild((item as ChildrenListItem.WatchConnecting).child, null)
            binding.root.setOnClickListener {
                item.clickAction?.invoke()
            }
            // The delete button uses the separate clickDeleteAction, which only WatchConnecting
            // has, while a tap anywhere else on the row uses clickAction.
            binding.delete.setOnClickListener {
                (item as ChildrenListItem.WatchConnecting).clickDeleteAction?.invoke()
            }
        }
    }

    private class AddMoreViewHolder(private val binding: ItemAddMoreChildrenBinding) : RecyclerView.ViewHolder(binding.root), BindViewHolderMarker {
        override fun bind(item: ChildrenListItem) {
            binding.btnAddMore.setOnClickListener {
                item.clickAction?.invoke()
            }
        }
    }
}
