/*
 * Binds a type 1 server event row: a message, an icon loaded through ImageLoaderWrapper and an
 * hours-and-minutes time. Its top and bottom connector lines are shown or hidden from the item's
 * history-line flags.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.utils.CalendarUtils

class EventBlockType1Holder(itemView: View) : EventVH(itemView) {

    private val time = itemView.findViewById<TextView>(R.id.time)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val message = itemView.findViewById<TextView>(R.id.message)
    private val verticalDividerTop = itemView.findViewById<View>(org.nordatra.app.R.id.dividerVerticalTop)
    private val verticalDividerBottom = itemView.findViewById<View>(org.nordatra.app.R.id.dividerVerticalBottom)

    /**
     * Built once per holder and reused on every bind.
     */
    private val timeFormatterHhMm = CalendarUtils.getTimeFormatter_HH_mm(true)

    override fun onBind(itemVM: EventVM) {
        // Any other item type returns without binding, leaving the views as the previous bind left
        // them.
        if (itemVM !is EventVM.Server.Type1) return
        handleHistoryLine(itemVM)
        message.text = itemVM.name
        ImageLoaderWrapper.loadImageInto(itemVM.icon, icon)
        time.text = timeFormatterHhMm.format(itemVM.time)
    }

    private fun handleHistoryLine(itemVM: EventVM.Server) {
        // GONE rather than INVISIBLE, so a missing line takes up no space.
        verticalDividerTop.visibility = if (itemVM.hasTopHistoryLine) View.VISIBLE else View.GONE
        verticalDividerBottom.visibility = if (itemVM.hasBottomHistoryLine) View.VISIBLE else View.GONE
    }
}
