package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The sharing choice's durations, one row each; a tap hands on the row's index. */
class SharingChoiceAdapter(
    private val onItemClicked: (Int) -> Unit,
) : ListAdapter<IndexedText, SharingChoiceAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.text
        holder.text.setOnClickListener { onItemClicked(item.index) }
    }

    private object Diff : DiffUtil.ItemCallback<IndexedText>() {
        override fun areItemsTheSame(oldItem: IndexedText, newItem: IndexedText) = oldItem.index == newItem.index
        override fun areContentsTheSame(oldItem: IndexedText, newItem: IndexedText) = oldItem == newItem
    }
}
