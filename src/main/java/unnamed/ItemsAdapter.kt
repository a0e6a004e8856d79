/*
 * Shows a list of item models in a RecyclerView, taking each row's view type from the item's
 * getType and building holders through the supplied factory, which also receives the lifecycle.
 * Each list the observable delivers replaces the adapter's own copy and redraws every row. The
 * subscription is disposed when the lifecycle reports onDestroy.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.i
import androidx.recyclerview.widget.RecyclerView

class ItemsAdapter<ItemVM : ItemsAdapter.ItemModel, VH : ItemsAdapter.ItemViewHolder<ItemVM>>(
    itemsObservable: ed8<List<ItemVM>>,
    private val lifecycle: i,
    private val viewHolderFactory: (
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup,
        lifecycle: i
    ) -> VH
) : RecyclerView.h<VH>() {

    interface ItemModel {
        fun getType(): Int
    }

    abstract class ItemViewHolder<ItemVM : ItemModel> : RecyclerView.f0 {
        private var item: ItemVM? = null

        constructor(view: View) : super(view)

        /**
         * The item is stored before onBind runs, so getItem returns it inside onBind; before the
         * first bind it is null.
         */
        fun bind(item: ItemVM) {
            this.item = item
            onBind(item)
        }

        fun getItem() = item

        protected abstract fun onBind(item: ItemVM)
    }

    private val items = mutableListOf<ItemVM>()

    init {
        val subscription = itemsObservable
            .o0(RxSchedulers.UI)
            .G0 {
                // No diff is computed, so every emission rebinds all rows; an empty list clears
                // the adapter.
                items.clear()
                items.addAll(it)
                notifyDataSetChanged()
            }
        // After onDestroy no further emission can touch the adapter.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                subscription.dispose()
            }
        })
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): VH {
        val layoutInflater = LayoutInflater.from(parent.context)
        return viewHolderFactory(
            type,
            layoutInflater,
            parent,
            lifecycle
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * The value returned here is the type that onCreateViewHolder passes on to the factory.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getType()
    }

}
