/*
 * Sizes a blank spacer row to the height carried by a SpaceItem, ignoring other item kinds.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders

import android.view.View

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

class SpaceViewHolder(view: View) : LandingViewHolder(view) {

    override fun bind(item: LandingFunctionItem) {
        val desc = (item as? LandingFunctionItem.SpaceItem) ?: return
        // The change is posted to the view's queue, so it runs after bind returns; size is in
        // pixels, so 48 gives a 48 px row.
        itemView.post {
            val lp = itemView.layoutParams
            lp.height = desc.size
            itemView.layoutParams = lp
        }
    }

    companion object {
        @JvmField
        val viewType = R.layout.item_space
    }
}
