/*
 * Shows pay method rows in a RecyclerView. setItems diffs the new rows against the held copy and
 * dispatches only the changes. Each row's view type is its item type's ordinal, which the factory
 * turns into the matching holder. The listener is held weakly and handed to each holder at bind
 * time.
 */
package org.nordatra.billing.configurator.presentation.choosing.list

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.list.viewHolders.BasePayMethodVewHolder

internal class PayMethodAdapter : RecyclerView.Adapter<BasePayMethodVewHolder>() {

    private val factory = PayMethodFactory()
    private val data = mutableListOf<PayMethodChoosingItem>()
    private var listener: WeakReference<PayMethodListener>? = null

    fun setItems(items: List<PayMethodChoosingItem>) {
        val diffCallback = PayMethodDiffCallback(data, items)
        // The diff is calculated before clearing because the callback holds this same data list
        // and reads the old contents from it; dispatching after the swap keeps getItemCount in
        // line with the notified changes.
        val result = DiffUtil.calculateDiff(diffCallback)
        data.clear()
        data.addAll(items)
        result.dispatchUpdatesTo(this)
    }

    fun setListener(listener: PayMethodListener) {
        this.listener = WeakReference(listener)
    }

    override fun getItemViewType(position: Int): Int = data[position].type.ordinal

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePayMethodVewHolder =
        factory.create(parent, viewType)

    override fun onBindViewHolder(holder: BasePayMethodVewHolder, position: Int) {
        // When no listener was set, or it has been garbage collected, the holder is bound without
        // being given one.
        listener?.get()?.let {
            holder.setListener(it)
        }
        holder.bind(data[position])
    }
}
