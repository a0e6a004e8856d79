/*
 * Shows the list heading, a string resource filled in with the item's count; other item kinds
 * leave the text as it was.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders

import android.view.View
import android.widget.TextView

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

class TitleViewHolder(v: View) : LandingViewHolder(v) {
    override fun bind(item: LandingFunctionItem) {
        val desc = (item as? LandingFunctionItem.TitleItem) ?: return
        // The view is looked up on every bind; format fills the resource's placeholder, so a count
        // of 5 appears as 5.
        itemView.findViewById<TextView>(R.id.text).text = itemView.context.getString(R.string.event_black_friday_functions_title)
                .format(desc.count)
    }

    companion object {
        @JvmField
        val viewType = R.layout.item_landing_title
    }
}
