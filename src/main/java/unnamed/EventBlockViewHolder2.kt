/*
 * Binds an event block item into a list row and reports it to analytics. Icon, background and
 * description are shown only when their values are non-empty and are hidden otherwise, while
 * header and action text are always set. Each bind sends a show event. Each tap on the action
 * marks the item clicked and sends a click event. Both events carry the item's event id.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.events.EventItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class EventBlockViewHolder2(itemView: View) :
    BaseItemViewHolder(itemView), KoinComponent {

    private val iconView = itemView.findViewById<ImageView>(R.id.icon)
    private val headerView = itemView.findViewById<TextView>(R.id.header)
    private val actionView = itemView.findViewById<TextView>(R.id.action)
    private val backgroundView = itemView.findViewById<ImageView>(R.id.background)
    private val descriptionView = itemView.findViewById<TextView>(R.id.description)

    /**
     * Resolved from Koin on first use, not when the holder is built.
     */
    private val analytics by inject<AnalyticsTracker2>()

    override fun bind(itemVM: EventItem) {
        // Any other item type leaves the row as it was last bound.
        if (itemVM is EventItem.Content.EventBlock) {
            if (!TextUtils.isEmpty(itemVM.iconUrl)) {
                iconView.visibility = View.VISIBLE
                ImageLoader2.load(itemVM.iconUrl, iconView)
            } else {
                // Hiding explicitly matters when the holder is bound again with an item lacking an
                // icon; otherwise the earlier image would stay visible.
                iconView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(itemVM.backgroundUrl)) {
                backgroundView.visibility = View.VISIBLE
                ImageLoader2.load(itemVM.backgroundUrl, backgroundView)
            } else {
                backgroundView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(itemVM.description)) {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = itemVM.description
            } else {
                descriptionView.visibility = View.GONE
            }
            headerView.text = itemVM.header
            actionView.text = itemVM.actionText
            actionView.setOnClickListener {
                (itemVM as EventItem.Content.EventBlock).apply {
                    markClicked()
                    trackBlockClick(this)
                }
            }
            // Runs on every bind, so binding the same item again sends another show event.
            trackBlockShown(itemVM)
        }
    }

    private fun trackBlockShown(item: EventItem.Content.EventBlock) {
        analytics.track(
            AnalyticsEvent.Map(
                "events_block_show",
                mapOf(
                    "eventId" to item.event.id,
                    "type" to "4"
                )
            )
        )
    }

    private fun trackBlockClick(item: EventItem.Content.EventBlock) {
        analytics.track(
            AnalyticsEvent.Map(
                "events_block_click",
                mapOf(
                    "eventId" to item.event.id,
                    "type" to "4"
                )
            )
        )
    }

    companion object
}
