/*
 * Fills a feed card with today's app statistics: the time title, the app count, an optional
 * warning, up to two most-used app names and a "more" line.
 */
package unnamed

import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R
import org.koin.core.component.KoinComponent

class StatisticsCardViewHolder(
    private val context: Context,
    private val viewBinding: ItemFeedAppStatisticsBinding,
    val onClick: (() -> Unit)?
) : RecyclerView.ViewHolder(viewBinding.root), KoinComponent {

    fun bind(item: FeedItem.TodayAppStatistics) = with(viewBinding) {
        root.setDebouncedClickListener { onClick?.invoke() }
        // When no app names are shown, the title may wrap to two lines.
        titleText.maxLines = if (item.mostUsedApps.isEmpty()) 2 else 1
        statsWarningView.isVisible = item.warning != null
        item.warning?.let { data ->
            statsWarningView.bind(data, isLoading = false, onClick = null)
        }
        appsCountContainer.isVisible = item.appsCount > 0
        appsCountText.text = item.appsCount.toString()
        titleText.text = item.formattedTime
        val firstApp = item.mostUsedApps.getOrNull(0)
        val secondApp = item.mostUsedApps.getOrNull(1)
        firstAppTextViewContainer.isVisible = firstApp != null
        secondAppTextViewContainer.isVisible = secondApp != null
        // The remainder row appears from three apps up; for appsCount 5 its text receives "3".
        remainAppTextViewContainer.isVisible = item.appsCount > 2
        firstAppText.text = firstApp.truncateLabel()
        secondAppText.text = secondApp.truncateLabel()
        remainAppsText.text = context.getString(
            R.string.statistic_card_and_more_text,
            (item.appsCount - 2).toString()
        )
    }

    /**
     * Labels longer than 8 characters are cut to 8 and get an ellipsis, so "Calculator" becomes
     * "Calculat..."; null becomes an empty string.
     */
    private fun String?.truncateLabel(): String = when {
        this == null -> ""
        length > 8 -> substring(0, 8) + "..."
        else -> this
    }
}
