/*
 * Binds a BTSBuyBannerItem into the banner row and fills both price texts. It shows the buy button
 * and top line only when the item has a click action, and any other item type is left unbound.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.LandingViewHolder
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

internal class BackToSchoolBuyBannerViewHolder(v: View) : LandingViewHolder(v) {

    companion object {

        /**
         * The layout resource id serves as this row's view type value.
         */
        @JvmField
        val viewType = R.layout.item_landing_back_to_school_buy
    }

    override fun bind(item: LandingFunctionItem) {
        if (item !is LandingFunctionItem.BTSBuyBannerItem) return

        // Both branches set visibility because a recycled row may still hold the previous item's
        // state.
        if (item.onBuyClick == null) {
            itemView.findViewById<FrameLayout>(R.id.buttonLayout).visibility = View.GONE
            itemView.findViewById<RoundedFrameLayout>(R.id.top_item_line).visibility = View.GONE
        } else {
            itemView.findViewById<RoundedFrameLayout>(R.id.top_item_line).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.buttonLayout).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.textPriceWithNoDiscount).text = item.billingData.price
        itemView.findViewById<TextView>(R.id.textPrice).text = item.billingData.priceDiscount
        // The listener is replaced on every bind, and a click on an item without an action does
        // nothing.
        itemView.findViewById<FrameLayout>(R.id.buttonLayout).setOnClickListener {
            item.onBuyClick?.invoke()
        }
    }
}
