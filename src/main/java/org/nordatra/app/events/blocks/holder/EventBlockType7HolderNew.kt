/*
 * Binds one server "new post" event into a feed row. It shows a relative timestamp, the title, the
 * description, an optional picture, four counters in short form and a liked or unliked icon.
 * Title, comment and repost taps each send their own analytics event and then call the item's
 * primary action. A like tap sends the toggled state to analytics and to the item's like callback.
 * Every bind also reports the row as shown, including the current raw counts.
 */
package org.nordatra.app.events.blocks.holder

import android.content.Context
import android.text.format.DateUtils.MINUTE_IN_MILLIS
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.events.EventDateUtils
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventBlockType7HolderNew(itemView: View) : EventVH(itemView), KoinComponent {

    private val timeAgoTextView: TextView = itemView.findViewById(R.id.timeAgoTextView)
    private val titleTextView: TextView = itemView.findViewById(ru.gdemoideti.parent.R.id.titleTextView)
    private val descriptionTextView: TextView = itemView.findViewById(ru.gdemoideti.parent.R.id.descriptionTextView)
    private val pictureImageView: ImageView = itemView.findViewById(R.id.pictureImageView)
    private val likeTextView: TextView = itemView.findViewById(R.id.likeTextView)
    private val commentTextView: TextView = itemView.findViewById(R.id.commentTextView)
    private val repostTextView: TextView = itemView.findViewById(R.id.repostTextView)
    private val viewedTextView: TextView = itemView.findViewById(R.id.viewedTextView)

    private val context: Context = itemView.context

    /**
     * Resolved through Koin on first access, which is the first track call made during the first
     * bind.
     */
    private val analytics: AnalyticsTracker by inject()

    override fun onBind(itemVM: EventVM) {
        // Unchecked cast: any other EventVM subtype throws ClassCastException, so only
        // Type7NewPost items may be routed to this holder.
        val item = itemVM as EventVM.Server.Type7NewPost

        val time = item.time.time
        // The current time is read at bind time, so the relative text is only refreshed when the
        // row is bound again.
        val now = System.currentTimeMillis()
        // abbreviated month, date and year
        val relativeTimeSpanString = EventDateUtils.getRelativeTimeSpanString(time, now, MINUTE_IN_MILLIS, 0x00010014,context)
        timeAgoTextView.text = relativeTimeSpanString

        titleTextView.text = item.title
        descriptionTextView.text = item.description

        if (item.image.isNotEmpty()) {
            pictureImageView.visibility = View.VISIBLE
            // The tag keeps the last URL loaded into this view. Rebinding the same image skips the
            // load, and a recycled view showing a different URL loads the new one.
            if (pictureImageView.tag != item.image) {
                pictureImageView.tag = item.image
                ImageLoaderWrapper.loadImageInto(item.image, pictureImageView)
            }
        }
        else {
            // The tag is left unchanged while the picture is hidden.
            pictureImageView.visibility = View.GONE
        }

        likeTextView.text = toShortRecord(item.likes)
        commentTextView.text = toShortRecord(item.comments)
        repostTextView.text = toShortRecord(item.reposts)
        viewedTextView.text = toShortRecord(item.viewed)

        // The drawable is placed on the start side at its intrinsic size, with no top, end or
        // bottom drawable.
        val likeImage = if (item.liked) R.drawable.ic_like_red else R.drawable.ic_like
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(likeImage, 0, 0, 0)

        // Listeners are replaced on every bind, so a recycled view's callbacks act on the current
        // item and not the previous one.
        titleTextView.setOnClickListener {
            titleTrack(item)
            item.onClickPrimaryAction()
        }
        commentTextView.setOnClickListener {
            commentTrack(item)
            item.onClickPrimaryAction()
        }
        repostTextView.setOnClickListener {
            repostTrack(item)
            item.onClickPrimaryAction()
        }
        likeTextView.setOnClickListener {
            // The new state is the inverse of the item's current flag. The icon is not changed
            // here and only updates when the row is bound again.
            val like = !item.liked

            likeTrack(like, item)
            // When likeAction is null, the tap is only tracked.
            item.likeAction?.invoke(like, item)
        }

        // Runs on every bind, so a row that scrolls back into view and is rebound is reported
        // again.
        viewTrack(item)
    }

    private fun likeTrack(like: Boolean, item: EventVM.Server.Type7NewPost) {
        // The like value is sent as "1" or "0" for the state the tap is switching to, not the
        // state the item had before.
        val analyticsEvent = AnalyticsEvent.Map(
            action = "GMD_12586_like",
            additionalData = mapOf("like" to (if (like) "1" else "0"), "eventId" to item.dto.id, "type" to "7")
        )
        analytics.track(analyticsEvent)
    }

    private fun titleTrack(item: EventVM.Server.Type7NewPost) {
        val analyticsEvent = AnalyticsEvent.Map(
            action = "GMD_12586_title",
            additionalData = mapOf("eventId" to item.dto.id, "type" to "7")
        )
        analytics.track(analyticsEvent)
    }

    private fun commentTrack(item: EventVM.Server.Type7NewPost) {
        val analyticsEvent = AnalyticsEvent.Map(
            action = "GMD_12586_comment",
            additionalData = mapOf("eventId" to item.dto.id, "type" to "7")
        )
        analytics.track(analyticsEvent)
    }

    private fun repostTrack(item: EventVM.Server.Type7NewPost) {
        val analyticsEvent = AnalyticsEvent.Map(
            action = "GMD_12586_repost",
            additionalData = mapOf("eventId" to item.dto.id, "type" to "7")
        )
        analytics.track(analyticsEvent)
    }

    private fun viewTrack(item: EventVM.Server.Type7NewPost) {
        // The counts are sent as full integers in string form, not as the shortened text shown in
        // the row.
        val analyticsEvent = AnalyticsEvent.Map(
            action = "events_block_show",
            additionalData = mapOf(
                "eventId" to item.dto.id,
                "type" to "7",
                "like" to item.likes.toString(),
                "comment" to item.comments.toString(),
                "repost" to item.reposts.toString()
            )
        )
        analytics.track(analyticsEvent)
    }

    // Compact counter text, e.g. 1.5k, 25k, 1.2m
    private fun toShortRecord(count: Int): String = when {
        // Zero and negative counts also fall into this branch and are printed unchanged.
        count <= 999 -> count.toString()
        // One decimal place of thousands, for example 1049 becomes 1.049 and prints as "1.0k".
        // String.format uses the default locale, so the separator may be a comma.
        count in 1000..9999 -> String.format("%.1f", (count / 1000.0f)) + "k"
        // Integer division truncates, for example 25999 becomes "25k". Values of 1,000,000 and
        // above fall through to the millions branch.
        count in 10000..999999 -> "${count / 1000}k"
        else -> String.format("%.1f", (count / 1000000.0f)) + "m"
    }

}
