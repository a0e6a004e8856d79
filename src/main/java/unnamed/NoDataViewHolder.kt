/*
 * Fills the empty-feed title by choosing the boy or girl title string from isBoy and formatting it
 * with childName.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

class NoDataViewHolder(
        private val binding: ItemFeedNoDataBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindNoData(item: FeedItem.NoData) = binding.run {
        title.text = itemView.context.getString(
                if (item.isBoy) R.string.no_data_title_boy else R.string.no_data_title_girl,
                item.childName
        )
    }
}
