/*
 * Adapter delegate that builds view-binding holders and forwards RecyclerView lifecycle events to
 * optional callbacks stored on each holder. createHolder inflates the binding with the supplied
 * inflater factory, then runs the initializer block, which can install those callbacks. bindItem
 * stores the item on the holder and passes payloads to its handler, and item matching is left to
 * the given matcher.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingAdapterDelegate<I : T, T, V : ViewBinding?>(
    private val binding: (LayoutInflater, ViewGroup) -> V,
    private val on: ItemMatcher<T, List<T>, Int, Boolean>,
    private val initializerBlock: (DelegateViewHolder<I, V>.() -> Unit),
    private val layoutInflater: (ViewGroup) -> LayoutInflater
) : AdapterDelegateBase<I, T, DelegateViewHolder<I, V>>() {

	override fun shouldHandleHolder(holder: RecyclerView.ViewHolder): Boolean {
		// With no shouldHandle callback on the holder, the base class decides.
		return (holder as DelegateViewHolder<I, V>).shouldHandle?.invoke() ?: super.shouldHandleHolder(holder)
	}

	override fun onViewAttached(holder: RecyclerView.ViewHolder) {
		(holder as DelegateViewHolder<I, V>).onAttached?.invoke()
	}

	override fun onViewDetached(holder: RecyclerView.ViewHolder) {
		(holder as DelegateViewHolder<I, V>).onDetached?.invoke()
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		(holder as DelegateViewHolder<I, V>).onRecycled?.invoke()
	}

	override fun matchesItem(item: T, data: List<T>, position: Int): Boolean =
		on(item, data, position)

	override fun bindItem(
		item: I,
		holder: DelegateViewHolder<I, V>,
        payloads: List<Any>
	) {
		holder.setItem(item as Any)
		holder.payloadHandler?.invoke(payloads)
	}

	override fun createHolder(parent: ViewGroup): DelegateViewHolder<I, V> {
		val inflater = layoutInflater.invoke(parent)
		val delegateViewHolder = DelegateViewHolder<I, V>(binding(inflater, parent))
		// Runs before the holder is returned, so callbacks it sets are present for every later
		// bind and lifecycle call.
		initializerBlock.invoke(delegateViewHolder)
		return  delegateViewHolder
	}
}
