/*
 * Renders a Type3 server event as a card with an optional icon, background image and description,
 * plus a header and an action button. Each optional part is shown when its value is non-empty and
 * set to GONE otherwise, so a recycled row never keeps a previous item's content.
 */
package org.nordatra.app.events.blocks.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ImageLoaderWrapper

class EventBlockType3Holder(itemView: View) : EventVH(itemView) {
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val header = itemView.findViewById<TextView>(org.nordatra.app.R.id.header)
    private val action = itemView.findViewById<TextView>(ru.gdemoideti.parent.R.id.action)
    private val background = itemView.findViewById<ImageView>(org.nordatra.app.R.id.background)
    private val description = itemView.findViewById<TextView>(ru.gdemoideti.parent.R.id.description)

    /**
     * Any item that is not a Type3 makes this return before any view is touched, so the row keeps
     * whatever the previous bind set.
     */
    override fun onBind(itemVM: EventVM) {
        (itemVM as? EventVM.Server.Type3) ?: return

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

        // The header and button text are set whether or not they are empty, so they show blank
        // instead of hiding.
        header.text = itemVM.title
        action.text = itemVM.button
        // Each bind installs a new listener in place of the old one, so a click always acts on the
        // item bound last.
        action.setOnClickListener { itemVM.onClickPrimaryAction() }
    }
}
