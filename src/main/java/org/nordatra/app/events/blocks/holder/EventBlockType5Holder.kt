/*
 * Renders a Type5 server event as one entry in a vertical timeline. The top and bottom divider
 * segments are toggled per item so that consecutive entries join into one line. The icon is either
 * a direct URL or is resolved into an app icon URL. The message, description and button text are
 * always set.
 */
package org.nordatra.app.events.blocks.holder

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.appusage.AppStatisticsUtils
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper

class EventBlockType5Holder(itemView: View) : EventVH(itemView) {
    private val icon: ImageView = this.itemView.findViewById(R.id.icon)
    private val action: Button = this.itemView.findViewById(ru.gdemoideti.parent.R.id.action)
    private val message: TextView = this.itemView.findViewById(R.id.message)
    private val description: TextView = this.itemView.findViewById(ru.gdemoideti.parent.R.id.description)
    private val verticalDividerTop: View = this.itemView.findViewById(org.nordatra.app.R.id.dividerVerticalTop)
    private val verticalDividerBottom: View = this.itemView.findViewById(org.nordatra.app.R.id.dividerVerticalBottom)

    /**
     * The top segment shows when hasTopHistoryLine is true, and the bottom segment shows when
     * hasBottomHistoryLine is true. For example, an item with only the top flag set draws a line
     * from above that ends at this entry.
     */
    private fun handleHistoryLine(itemVM: EventVM.Server) {
        verticalDividerTop.visibility = if (itemVM.hasTopHistoryLine) View.VISIBLE else View.GONE
        verticalDividerBottom.visibility = if (itemVM.hasBottomHistoryLine.not()) View.GONE else View.VISIBLE
    }

    override fun onBind(itemVM: EventVM) {
        (itemVM as? EventVM.Server.Type5) ?: return

        handleHistoryLine(itemVM)

        if (!TextUtils.isEmpty(itemVM.icon)) {
            icon.visibility = View.VISIBLE
            // Any value starting with "http", including "https", is loaded as given. Any other
            // non-empty value goes through AppStatisticsUtils, with a placeholder drawable passed
            // for when no image is available.
            if (itemVM.icon.startsWith("http")) {
                ImageLoaderWrapper.loadImageInto(itemVM.icon, icon)
            } else {
                // Not a URL: treat the icon as an app identifier
                ImageLoaderWrapper.loadImageInto(AppStatisticsUtils.getAppIconUrl(itemVM.icon), icon, org.nordatra.app.R.drawable.ic_app_stat_no_image)
            }
        } else {
            icon.visibility = View.GONE
        }

        // Unlike the other optional fields, the message and description are never hidden, so an
        // empty text leaves an empty view in place.
        message.text = itemVM.title
        description.text = itemVM.text

        action.text = itemVM.button

        action.setOnClickListener { itemVM.onClickPrimaryAction() }
    }
}
