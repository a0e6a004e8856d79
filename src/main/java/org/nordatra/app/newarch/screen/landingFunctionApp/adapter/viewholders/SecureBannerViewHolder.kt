/*
 * Holds the secure banner row, whose content comes from its layout alone; bind changes nothing for
 * any item, and viewType is the layout id.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders

import android.view.View

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

class SecureBannerViewHolder(v: View): LandingViewHolder(v) {
    override fun bind(item: LandingFunctionItem) {
    }

    companion object {
        @JvmField
        val viewType = R.layout.item_landing_secure_banner
    }
}
