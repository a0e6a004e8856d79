/*
 * Binds a type 10 server event to a statistics block. Each bind reports the block's display to
 * analytics, hands the inner data to the statistics view, and fills an optional info line and an
 * action button whose click goes back to the item's view model.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.app.activityes.debug.stats.StatisticsView
import org.nordatra.app.analytics.EventsAnalytics
import org.nordatra.app.events.EventVM
import org.nordatra.app.newarch.service.events.EventDto

class EventBlockType10Holder(itemView: View) : EventVH(itemView) {

    private val root = itemView.findViewById<StatisticsView>(R.id.blockStatisticsRoot)
    private val info = itemView.findViewById<TextView>(R.id.blockStatisticInfo)
    private val action = itemView.findViewById<TextView>(R.id.blockStatisticAction)
    /**
     * Read once at construction, before any bind overwrites it, so a recycled holder can still
     * fall back to the layout's original button text.
     */
    private val defaultActionText: CharSequence = action.text

    override fun onBind(itemVM: EventVM) {
        val statisticsVM = itemVM as EventVM.Server.Type10

        EventsAnalytics.sendBlogPostShow(10, statisticsVM.dto)

        // This cast assumes the item's dto is the Type10 variant; any other variant throws
        // ClassCastException.
        val dto = (statisticsVM.dto as EventDto.Type10).dto
        root.setData(dto)

        info.text = dto.info
        info.isVisible = dto.info.isNotEmpty()

        // An empty action text restores the button's text from the layout.
        if (dto.action.text.isNotEmpty()) {
            action.text = dto.action.text
        } else {
            action.text = defaultActionText
        }

        action.setOnClickListener { statisticsVM.onClickPrimaryAction() }
    }
}
