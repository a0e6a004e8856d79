/*
 * Binds a Type8 blog-post block. On every bind it sends a show event, shows or hides the
 * background image, and fills the title, the time line, the description and the button text. A
 * button tap sends a click event and then runs the item's primary action. Any other EventVM type
 * leaves the views as they were.
 */
package org.nordatra.app.events.blocks.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.analytics.EventsAnalytics
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper

class EventBlockType8Holder(itemView: View) : EventVH(itemView) {

    private val text: TextView = this.itemView.findViewById(R.id.text)
    private val title: TextView = this.itemView.findViewById(R.id.title)
    private val action: TextView = this.itemView.findViewById(ru.gdemoideti.parent.R.id.action)
    private val timeToWatch: TextView = this.itemView.findViewById(org.nordatra.app.R.id.timeToWatch)
    private val background: ImageView = this.itemView.findViewById(org.nordatra.app.R.id.background)

    override fun onBind(itemVM: EventVM) {
        if (itemVM is EventVM.Server.Type8) {

            EventsAnalytics.sendBlogPostShow(8, itemVM.dto)

            // TextUtils.isEmpty treats both null and "" as empty, which hides the background.
            if (!TextUtils.isEmpty(itemVM.img)) {
                background.visibility = View.VISIBLE
                // There is no tag check, so the image is requested again on every bind.
                ImageLoaderWrapper.loadImageInto(itemVM.img, background)
            } else {
                background.visibility = View.GONE
            }

            title.text = itemVM.title
            // The time line is filled from the item's text field, and the description goes into
            // the view named text.
            timeToWatch.text = itemVM.text
            text.text = itemVM.description
            action.text = itemVM.button

            action.setOnClickListener {
                EventsAnalytics.sendBlogPosClick(8, itemVM.dto)
                itemVM.onClickPrimaryAction()
            }

        }
    }
}
