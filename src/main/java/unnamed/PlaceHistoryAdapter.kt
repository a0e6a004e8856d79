package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryItem
import org.nordatra.places.presentation.screen.placeHistory.list.stats.UsageStatisticsCardView

/**
 * The rows of a place's history: the banners, day headers, events, today's app-use statistics, a
 * loader and the paywall block at the end. A banner's click gives its type, a click on the paywall
 * block or on the statistics' "more" gives the item, and a click on the loader asks to retry.
 */
internal class PlaceHistoryAdapter(
    private val onBannerClicked: (PlaceBanner) -> Unit,
    private val onItemClicked: (PlaceHistoryItem) -> Unit,
    private val onRetryClicked: () -> Unit,
) : PagingDataAdapter<PlaceHistoryItem, RecyclerView.ViewHolder>(Diff) {

    enum class ItemType { BANNERS, HEADER, EVENT, STATISTICS, LOADER, PAYWALL }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The type of the row at [position]; null outside the list or for a row not loaded yet. */
    fun itemTypeAt(position: Int): ItemType? {
        if (position < 0 || position >= itemCount) return null
        return peek(position)?.let(::typeOf)
    }

    override fun getItemViewType(position: Int): Int = (itemTypeAt(position) ?: ItemType.LOADER).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (ItemType.entries[viewType]) {
            ItemType.BANNERS -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            ItemType.HEADER -> TextView(context).apply { setTextAppearance(org.nordatra.tenetds.R.style.TextAppearance_Tenet_Paragraph3) }
            ItemType.EVENT -> TextView(context).apply { setPadding(0, 12.dp, 0, 12.dp) }
            ItemType.STATISTICS -> UsageStatisticsCardView(context)
            ItemType.LOADER -> ProgressBar(context)
            ItemType.PAYWALL -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context))
                addView(MaterialButton(context).apply { setText(R.string.place_history_paywall_button) })
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val view = holder.itemView
        when (item) {
            is PlaceHistoryItem.FeatureBanners -> bindBanners(view as LinearLayout, item.banners)
            is PlaceHistoryItem.Header -> (view as TextView).text = item.text
            is PlaceHistoryItem.Event -> (view as TextView).apply {
                text = item.title
                // The divider under an event: a line along the row's bottom edge.
                background = if (item.withDivider) ContextCompat.getDrawable(context, R.drawable.place_history_divider) else null
            }
            is PlaceHistoryItem.DiagramState -> (view as UsageStatisticsCardView).apply {
                setup(item)
                onSeeMoreClicked = { onItemClicked(item) }
            }
            PlaceHistoryItem.Loader -> view.setOnClickListener { onRetryClicked() }
            is PlaceHistoryItem.PaywallBlock -> {
                val title = (view as LinearLayout).getChildAt(0) as TextView
                title.text = view.context.getString(R.string.place_history_paywall_title, item.childName, item.placeName)
                view.getChildAt(1).setOnClickListener { onItemClicked(item) }
            }
        }
    }

    private fun bindBanners(container: LinearLayout, banners: List<FeatureBanner>) {
        container.removeAllViews()
        banners.forEach { banner ->
            container.addView(TextView(container.context).apply {
                text = "${banner.title}\n${banner.text}"
                gravity = Gravity.CENTER_VERTICAL
                setPadding(32.dp, 12.dp, 32.dp, 12.dp)
                setOnClickListener { onBannerClicked(banner.type) }
            })
        }
    }

    private fun typeOf(item: PlaceHistoryItem): ItemType = when (item) {
        is PlaceHistoryItem.FeatureBanners -> ItemType.BANNERS
        is PlaceHistoryItem.Header -> ItemType.HEADER
        is PlaceHistoryItem.Event -> ItemType.EVENT
        is PlaceHistoryItem.DiagramState -> ItemType.STATISTICS
        PlaceHistoryItem.Loader -> ItemType.LOADER
        is PlaceHistoryItem.PaywallBlock -> ItemType.PAYWALL
    }

    private object Diff : DiffUtil.ItemCallback<PlaceHistoryItem>() {
        override fun areItemsTheSame(oldItem: PlaceHistoryItem, newItem: PlaceHistoryItem): Boolean = when {
            oldItem is PlaceHistoryItem.Event && newItem is PlaceHistoryItem.Event -> oldItem.id == newItem.id
            oldItem is PlaceHistoryItem.Header && newItem is PlaceHistoryItem.Header -> oldItem.date == newItem.date
            else -> oldItem::class == newItem::class
        }

        override fun areContentsTheSame(oldItem: PlaceHistoryItem, newItem: PlaceHistoryItem): Boolean = oldItem == newItem
    }
}
