package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.ItemSafeAreaGroupNameBinding
import org.nordatra.places.R
import org.nordatra.places.old.safeareas.list.Location

/**
 * The rows of the safe areas list: an area (its name, address and notification switch; a tap on
 * the row opens it) or a group's header. A switch only asks: the row turns when [updateItem] is
 * called with the item whose state changed.
 */
class SafeAreasAdapter(
    private val onNotificationChange: (Location.SafeAreaItem) -> Unit,
    private val onClickItem: (Location.SafeAreaItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Location> = emptyList()

    fun currentItems(): List<Location> = items

    fun submit(newItems: List<Location>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun updateItem(item: Location.SafeAreaItem) {
        val index = items.indexOfFirst { it is Location.SafeAreaItem && it.id == item.id }
        if (index < 0) return
        items = items.toMutableList().also { it[index] = item }
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is Location.Header) TYPE_HEADER else TYPE_AREA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(ItemSafeAreaGroupNameBinding.inflate(inflater, parent, false))
        } else {
            AreaHolder(inflater.inflate(R.layout.item_safe_area, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Location.Header -> (holder as HeaderHolder).binding.safeAreaGroupName.text = item.title
            is Location.SafeAreaItem -> (holder as AreaHolder).bind(item)
        }
    }

    private class HeaderHolder(val binding: ItemSafeAreaGroupNameBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class AreaHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.safeAreaName)
        private val address: TextView = view.findViewById(R.id.safeAreaAddress)
        private val notify: SwitchCompat = view.findViewById(R.id.safeAreaNotify)

        fun bind(item: Location.SafeAreaItem) {
            name.text = item.name
            address.text = item.address
            address.visibility = if (item.address.isEmpty()) View.GONE else View.VISIBLE
            notify.setOnCheckedChangeListener(null)
            notify.isChecked = item.notificationsEnabled
            notify.setOnCheckedChangeListener { button, _ ->
                // The switch shows the item's state until the presenter changes it.
                button.isChecked = item.notificationsEnabled
                onNotificationChange(item)
            }
            itemView.setOnClickListener { onClickItem(item) }
        }
    }

    private companion object {
        const val TYPE_AREA = 0
        const val TYPE_HEADER = 1
    }
}
