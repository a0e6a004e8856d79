package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.ItemSafeAreaCategoryBinding
import org.nordatra.places.old.safeareas.create.SafeAreaCategoryItem

/**
 * The safe area editor's categories in a row, each as its place icon (the category's name is the
 * icon's title): a tap selects the category (one at a time) and is passed on to [onClick].
 */
class SafeAreaCategoryAdapter(
    private val onClick: (SafeAreaCategoryItem) -> Unit,
) : RecyclerView.Adapter<SafeAreaCategoryAdapter.Holder>() {

    private val items = mutableListOf<SafeAreaCategoryItem>()

    val categoriesCount: Int get() = items.size

    fun setItems(items: List<SafeAreaCategoryItem>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSafeAreaCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            locationCategoryIcon.setImageResource(NotificationSoundType.fromTitle(item.category.name).iconRes)
            locationCategoryRoot.contentDescription = item.category.name
            locationCategoryRoot.isSelected = item.isSelected()
        }
        holder.binding.root.setOnClickListener {
            items.forEach { it.setSelected(it === item) }
            notifyDataSetChanged()
            onClick(item)
        }
    }

    class Holder(val binding: ItemSafeAreaCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}

/** Space of [spacing] pixels between the items of a horizontal list. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: android.graphics.Rect,
        view: android.view.View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
    }
}
