/*
 * Binds a post event to a recycled list row. It shows relative time, title, description, an
 * optional picture and like, comment, repost and view counts. Each bind reattaches click listeners
 * that report an analytics event to the injected tracker and then call the item's own handlers.
 * Every bind also reports the block as shown. All tracked events carry the post's event id and the
 * same type value.
 */
package unnamed

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.events.EventListItem

class TimelineItemViewHolder(
    itemView: View,
) : BaseItemViewHolder(itemView), KoinComponent {

    private val timeAgoView = itemView.findViewById<TextView>(R.id.timeAgoTextView)
    private val titleView = itemView.findViewById<TextView>(R.id.titleTextView)
    private val descriptionView = itemView.findViewById<TextView>(R.id.descriptionTextView)
    private val pictureView = itemView.findViewById<ImageView>(R.id.pictureImageView)
    private val likeView = itemView.findViewById<TextView>(R.id.likeTextView)
    private val commentView = itemView.findViewById<TextView>(R.id.commentTextView)
    private val repostView = itemView.findViewById<TextView>(R.id.repostTextView)
    private val viewedView = itemView.findViewById<TextView>(R.id.viewedTextView)
    private val context = itemView.context
    private val tracker by inject<AnalyticsTracker2>()

    override fun bind(item: EventListItem) {
        // The cast throws ClassCastException for any item that is not a Post, so this holder must
        // only be bound to posts.
        item as EventListItem.Event.Post

        // Time is measured from the post date to now, with minute resolution, and the flags ask
        // for date, year and abbreviated month.
        timeAgoView.text = RelativeTimeFormatter.formatRelativeTime(
            from = item.date.time,
            to = System.currentTimeMillis(),
            minResolution = DateUtils.MINUTE_IN_MILLIS,
            flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH,
            context = context
        )
        titleView.text = item.title
        descriptionView.text = item.description
        if (item.imageUrl.isNotEmpty()) {
            pictureView.visibility = View.VISIBLE
            // The tag holds the URL already requested for this recycled view, so rebinding the
            // same post skips reloading the image.
            if (pictureView.tag != item.imageUrl) {
                pictureView.tag = item.imageUrl
                ImageLoader2.loadImage(item.imageUrl, pictureView)
            }
        } else {
            // GONE removes the picture's space when the post has no image.
            pictureView.visibility = View.GONE
        }
        likeView.text = formatCount(item.likeCount)
        commentView.text = formatCount(item.commentCount)
        repostView.text = formatCount(item.repostCount)
        viewedView.text = formatCount(item.viewCount)
        val likeIcon =
            if (item.isLiked) R.drawable.ic_like_red else R.drawable.ic_like
        // The icon goes on the start side, and the zeros leave the other sides without drawables.
        likeView.setCompoundDrawablesWithIntrinsicBounds(
            likeIcon, 0, 0, 0
        )

        // Listeners are replaced on every bind, so clicks act on the current item and not on one
        // bound earlier to this view.
        titleView.setOnClickListener {
            trackTitle(item)
            item.onClick()
        }
        commentView.setOnClickListener {
            trackComment(item)
            item.onClick()
        }
        repostView.setOnClickListener {
            trackRepost(item)
            item.onClick()
        }
        likeView.setOnClickListener {
            // The toggled state goes to tracking and to onLikeClick, if one is set; this holder
            // does not change the icon itself until bind runs again.
            val newValue = !item.isLiked
            trackLike(newValue, item)
            item.onLikeClick?.invoke(newValue, item)
        }
        // Fires on every bind, so a post scrolled back into view is reported again.
        trackBlockShown(item)
    }

    private fun formatCount(value: Int) = when {
        // Examples: 999 gives "999", 1500 gives "1.5k", 25678 gives "25k" (truncated), and 1234567
        // gives "1.2m". Negatives fall into this first branch, and String.format uses the default
        // locale, so the decimal mark may be a comma.
        value <= 999 -> value.toString()
        value in 1000..9_999 -> String.format("%.1f", value / 1_000f) + "k"
        value in 10_000..999_999 -> "${value / 1_000}k" // округление в меньшую сторону
        else -> String.format("%.1f", value / 1_000_000f) + "m"
    }

    /**
     * Sends the like, comment and repost counts as strings along with the event id.
     */
    private fun trackBlockShown(item: EventListItem.Event.Post) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "events_block_show",
                map = mapOf(
                    "eventId" to item.event.id,
                    "type" to "7",
                    "like" to item.likeCount.toString(),
                    "comment" to item.commentCount.toString(),
                    "repost" to item.repostCount.toString()
                )
            )
        )
    }

    private fun trackTitle(item: EventListItem.Event.Post) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "GMD_12586_title",
                map = mapOf(
                    "eventId" to item.event.id,
                    "type" to "7"
                )
            )
        )
    }

    /**
     * Sends the intended state, "1" for like and "0" for unlike, before the item's callback runs.
     */
    private fun trackLike(newValue: Boolean, item: EventListItem.Event.Post) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "GMD_12586_like",
                map = mapOf(
                    "like" to if (newValue) "1" else "0",
                    "eventId" to item.event.id,
                    "type" to "7"
                )
            )
        )
    }

    private fun trackRepost(item: EventListItem.Event.Post) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "GMD_12586_repost",
                map = mapOf(
                    "eventId" to item.event.id,
                    "type" to "7"
                )
            )
        )
    }

    private fun trackComment(item: EventListItem.Event.Post) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "GMD_12586_comment",
                map = mapOf(
                    "eventId" to item.event.id,
                    "type" to "7"
                )
            )
        )
    }
}
