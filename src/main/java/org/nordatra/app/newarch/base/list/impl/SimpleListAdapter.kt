/*
 * RecyclerView adapter backed by a mutable item list. The subclass's layoutItemConnector maps each
 * item's class to a view type id and builds the holder for that type. Binding holders is left to
 * subclasses.
 */
package org.nordatra.app.newarch.base.list.impl

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.newarch.base.list.interfaces.Item
import org.nordatra.app.newarch.base.list.interfaces.LayoutItemConnector
import org.nordatra.app.newarch.base.list.interfaces.ListAdapter

abstract class SimpleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListAdapter<Item> {

    protected val items = mutableListOf<Item>()

    override fun getItemCount() = items.size

    /**
     * Looks up the item's runtime class, so the connector must know every concrete item class that
     * is added.
     */
    override fun getItemViewType(position: Int) = layoutItemConnector.getIdByItemClass(items[position]::class)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return layoutItemConnector.createViewHolderByViewType(viewType, parent)
    }

    override fun add(newItem: Item) {
        items.add(newItem)
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored; notifyDataSetChanged runs once per added item, so three items
     * trigger three full refreshes.
     */
    override fun add(newItems: List<Item>?) {
        newItems?.forEach {
            items.add(it)
            notifyDataSetChanged()
        }
    }

    /**
     * This is the only mutation with a precise notifyItemInserted; pos must lie in 0..size.
     */
    override fun addAtPosition(pos: Int, newItem: Item) {
        items.add(pos, newItem)
        notifyItemInserted(pos)
    }

    override fun clearAll() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun remove(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, so outside changes to it skip adapter notifications.
     */
    override fun getAllItems(): MutableList<Item> = items

    abstract val layoutItemConnector: LayoutItemConnector
}
