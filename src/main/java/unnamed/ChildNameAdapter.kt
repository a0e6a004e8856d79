/*
 * Feeds a list of child names to a RecyclerView as an endlessly repeating sequence: once names are
 * set the adapter reports Int.MAX_VALUE items and every position maps back to a name by taking it
 * modulo the list size.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChildNameAdapter : RecyclerView.Adapter<ChildNameAdapter.NameViewHolder>() {

    private val names = mutableListOf<String>()

    fun setNames(data: List<String>) {
        names.clear()
        names.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Names must be non-empty here, since the modulo divides by the size; position 7 with three
     * names gives index 1.
     */
    fun getNameAt(position: Int): String = names[position % names.size]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            NameViewHolder = ItemChildNameBinding.inflate(LayoutInflater.from(parent.context),
        parent,
        false).run {
        NameViewHolder(this)
    }

    override fun onBindViewHolder(holder: NameViewHolder, position: Int) {
        holder.bind(names[position % names.size])
    }

    override fun getItemCount(): Int {
        // With no names the count is zero, which keeps the modulo in binding from running on an
        // empty list.
        return if (names.isEmpty()) 0 else Int.MAX_VALUE
    }

    class NameViewHolder(
        private val binding: ItemChildNameBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String) {
            binding.nameTextView.text = item
        }
    }
}
