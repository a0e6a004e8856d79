/*
 * Binds a statistics highlight feed item to its row: the title, an optional subtitle, an app block
 * chosen by how many apps the item lists, and an optional learn-more click. bind picks one of five
 * app layouts from the app count. Each layout sets the visibilities it depends on, because a
 * recycled row keeps whatever the previous item left. Icons load through ImageLoader2, and a null
 * icon URL is passed as an empty string.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

class HighlightViewHolder(
    private val binding: ItemFeedStatisticsHighlightBinding,
    private val onClick: ((FeedItem.StatisticsHighlight) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Names longer than 8 characters keep their first 8 plus an ellipsis, e.g. "Instagram" (9)
     * becomes "Instagra..."; null becomes an empty string.
     */
    private fun shortenTitle(s: String?): String {
        return if (s == null) "" else if (s.length > 8) s.substring(0, 8) + "..." else s
    }

    private fun loadIcon(
        imageView: ImageView,
        url: String
    ) {
        // The same placeholder is used as the loading image and the error image.
        ImageLoader2.loadImage(
            url = url,
            imageView = imageView,
            placeholder = R.drawable.app_highlight_placeholder,
            error = R.drawable.app_highlight_placeholder
        )
    }

    fun bind(item: FeedItem.StatisticsHighlight) {
        binding.titleTextView.text = item.title

        // The subtitle is hidden for null or empty text, but its text is still assigned on every
        // bind.
        binding.subtitleTextView.visibility =
            if (item.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.subtitleTextView.text = item.text

        // 0 hides both app blocks, 1 shows only the header icon, 2 and 3 fill that many slots, and
        // 4 or more fill three slots plus an "and more" label.
        when (item.apps.size) {
            0 -> hideAppsBlock()
            1 -> bindSingleApp(item.apps.first())
            2 -> bindTwoApps(item.apps)
            3 -> bindThreeApps(item.apps)
            else -> bindManyApps(item.apps)
        }

        // No listener is set when onClick is null; otherwise the lambda captures the item from
        // this bind.
        onClick?.let { click ->
            binding.learnMoreButton.setDebouncedClickListener {
                click(item)
            }
        }
    }

    private fun hideAppsBlock() {
        binding.headerAppIconContainer.visibility = View.GONE
        binding.appsContainer.visibility = View.GONE
    }

    private fun bindSingleApp(app: FeedItem.StatisticsHighlight.App) {
        loadIcon(binding.headerAppIcon, app.iconUrl ?: "")
        binding.headerAppIconContainer.visibility = View.VISIBLE
        binding.appsContainer.visibility = View.GONE
    }

    private fun bindTwoApps(apps: List<FeedItem.StatisticsHighlight.App>) {
        // The guard repeats bind's count check, so a call with any other size leaves the views
        // unchanged.
        if (apps.size != 2) return
        val first = apps[0]
        val second = apps[1]

        binding.headerAppIconContainer.visibility = View.GONE
        binding.appsContainer.visibility = View.VISIBLE
        binding.firstAppContainer.visibility = View.VISIBLE
        loadIcon(binding.firstAppIcon, first.iconUrl ?: "")
        binding.firstAppName.text = shortenTitle(first.name)
        binding.secondAppContainer.visibility = View.VISIBLE
        loadIcon(binding.secondAppIcon, second.iconUrl ?: "")
        binding.secondAppName.text = shortenTitle(second.name)
        // The third slot and the "and more" label are hidden explicitly, since a recycled row may
        // have shown them.
        binding.thirdAppContainer.visibility = View.GONE
        binding.andMoreTextView.visibility = View.GONE
    }

    private fun bindThreeApps(apps: List<FeedItem.StatisticsHighlight.App>) {
        // As with two apps, any count other than three returns without touching the views.
        if (apps.size != 3) return
        val first = apps[0]
        val second = apps[1]
        val third = apps[2]

        binding.headerAppIconContainer.visibility = View.GONE
        binding.appsContainer.visibility = View.VISIBLE

        binding.firstAppContainer.visibility = View.VISIBLE
        loadIcon(binding.firstAppIcon, first.iconUrl ?: "")
        binding.firstAppName.text = shortenTitle(first.name)
        binding.secondAppContainer.visibility = View.VISIBLE
        loadIcon(binding.secondAppIcon, second.iconUrl ?: "")
        binding.secondAppName.text = shortenTitle(second.name)
        binding.thirdAppContainer.visibility = View.VISIBLE
        loadIcon(binding.thirdAppIcon, third.iconUrl ?: "")
        binding.thirdAppName.text = shortenTitle(third.name)
        binding.andMoreTextView.visibility = View.GONE
    }

    private fun bindManyApps(apps: List<FeedItem.StatisticsHighlight.App>) {
        // This layout needs at least four apps; with fewer, the views stay as they were.
        if (apps.size <= 3) return
        val first = apps[0]
        val second = apps[1]
        val third = apps[2]

        binding.headerAppIconContainer.visibility = View.GONE
        binding.appsContainer.visibility = View.VISIBLE

        binding.firstAppContainer.visibility = View.VISIBLE
        loadIcon(binding.firstAppIcon, first.iconUrl ?: "")
        binding.firstAppName.text = shortenTitle(first.name)
        binding.secondAppContainer.visibility = View.VISIBLE
        loadIcon(binding.secondAppIcon, second.iconUrl ?: "")
        binding.secondAppName.text = shortenTitle(second.name)
        binding.thirdAppContainer.visibility = View.VISIBLE
        loadIcon(binding.thirdAppIcon, third.iconUrl ?: "")
        binding.thirdAppName.text = shortenTitle(third.name)

        // Show "and X more" text
        binding.andMoreTextView.visibility = View.VISIBLE
        // Only the first three apps get slots and the rest are counted, e.g. 5 apps give moreCount
        // 2, which is formatted into the string resource.
        val moreCount = apps.size - 3
        val template = binding.root.context.getString(R.string.feed_statistics_highlight_more_apps_text)
        binding.andMoreTextView.text = String.format(template, moreCount)
    }
}
