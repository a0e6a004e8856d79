/*
 * Renders a Type4 server event with the same layout and show/hide rules as the Type3 card, and
 * also reports to analytics. Each bind sends a show event, and each click on the action button
 * sends a click event. Both events carry the event's id and the fixed block type.
 */
package org.nordatra.app.events.blocks.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventBlockType4Holder(itemView: View) : EventVH(itemView), KoinComponent {

    /**
     * The tracker is resolved lazily through Koin the first time an event is sent, not when the
     * holder is built.
     */
    private val analytics by inject<AnalyticsTracker>()
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val header = itemView.findViewById<TextView>(org.nordatra.app.R.id.header)
    private val action = itemView.findViewById<TextView>(ru.gdemoideti.parent.R.id.action)
    private val background = itemView.findViewById<ImageView>(org.nordatra.app.R.id.background)
    private val description = itemView.findViewById<TextView>(ru.gdemoideti.parent.R.id.description)

    override fun onBind(itemVM: EventVM) {
        (itemVM as? EventVM.Server.Type4) ?: return

        if (!TextUtils.isEmpty(itemVM.icon)) {
            icon.visibility = View.VISIBLE
            ImageLoaderWrapper.loadImageInto(itemVM.icon, icon)
        } else {
            icon.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(itemVM.image)) {
            background.visibility = View.VISIBLE
            ImageLoaderWrapper.loadImageInto(itemVM.image, background)
        } else {
            background.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(itemVM.text)) {
            description.visibility = View.VISIBLE
            description.text = itemVM.text
        } else {
            description.visibility = View.GONE
        }

        header.text = itemVM.title
        action.text = itemVM.button

        // The primary action runs before the click is tracked, so an exception thrown by the
        // action would stop the click event from being sent.
        action.setOnClickListener {
            itemVM.onClickPrimaryAction()
            clickTrack(itemVM)
        }

        // This runs on every bind of a Type4 item, so scrolling the same event back into view
        // sends another show event.
        viewTrack(itemVM)
    }

    /**
     * The map carries the event's dto id under "eventId" and "4" under "type". The show event uses
     * the same payload under a different action name.
     */
    private fun clickTrack(item: EventVM.Server.Type4) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "events_block_click",
                additionalData = mapOf(
                    "eventId" to item.dto.id,
                    "type" to BLOCK_TYPE
                )
            )
        )
    }

    private fun viewTrack(item: EventVM.Server.Type4) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "events_block_show",
                additionalData = mapOf(
                    "eventId" to item.dto.id,
                    "type" to BLOCK_TYPE
                )
            )
        )
    }

    /**
     * The block type is sent as the string "4", not a number, in both analytics payloads.
     */
    companion object {
        private const val BLOCK_TYPE = "4"
    }

}
