/*
 * Holds a big-menu item's binding and, on bind, passes the item's type to the binding's root view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    private val viewBinding: ItemBigMenuBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(item: FeedItem.BigMenu) {
        with(viewBinding.root) {
            setType(item.type)
        }
    }
}
