/*
 * Binds a type 2 server event row with an icon, a message and a time. Its history-line dividers
 * are switched by the item's top and bottom flags.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.utils.CalendarUtils

class EventBlockType2Holder(itemView: View) : EventVH(itemView) {

    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val time = itemView.findViewById<TextView>(R.id.time)
    private val message = itemView.findViewById<TextView>(R.id.message)
    private val verticalDividerTop = itemView.findViewById<View>(org.nordatra.app.R.id.dividerVerticalTop)
    private val verticalDividerBottom = itemView.findViewById<View>(org.nordatra.app.R.id.dividerVerticalBottom)

    /**
     * Created once per holder rather than on each bind.
     */
    private val timeFormatterHhMm = CalendarUtils.getTimeFormatter_HH_mm(true)

    private fun handleHistoryLine(itemVM: EventVM.Server) {
        verticalDividerTop.visibility = if (itemVM.hasTopHistoryLine) View.VISIBLE else View.GONE
        verticalDividerBottom.visibility = if (itemVM.hasBottomHistoryLine) View.VISIBLE else View.GONE
    }

    override fun onBind(itemVM: EventVM) {
        // A mismatched item is ignored silently, so the row keeps whatever it showed before.
        if (itemVM !is EventVM.Server.Type2) return

        // Dividers are set first on every bind, so a recycled row never keeps a line from its
        // previous item.
        handleHistoryLine(itemVM)
        message.text = itemVM.name
        ImageLoaderWrapper.loadImageInto(itemVM.icon, icon)
        time.text = timeFormatterHhMm.format(itemVM.time)
    }
}
