/*
 * Renders a list of landing items in a RecyclerView, one row per item. getItemViewType maps each
 * item subtype to a layout resource id. onCreateViewHolder inflates that same id and picks the
 * matching view holder, so the id serves as both the view type and the layout to inflate.
 * onBindViewHolder then hands the item at the bound position to the holder's bind.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet.BackToSchoolBuyBannerViewHolder
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.FunctionAppViewHolder
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.LandingViewHolder
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.SecureBannerViewHolder
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.SpaceViewHolder
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders.TitleViewHolder

class LandingFunctionAdapter(
    val items: List<LandingFunctionItem>
) : RecyclerView.Adapter<LandingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LandingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is a layout resource id returned by getItemViewType, so it can be inflated
        // directly. With attachToRoot false, the RecyclerView itself adds the view.
        val itemView = layoutInflater.inflate(viewType, parent, false)

        // A view type not listed here falls back to FunctionAppViewHolder, wrapped around whatever
        // layout was inflated for it.
        return when (viewType) {
            R.layout.item_landing_banner_function_app -> FunctionAppViewHolder(itemView)
            R.layout.item_landing_secure_banner -> SecureBannerViewHolder(itemView)
            R.layout.item_space -> SpaceViewHolder(itemView)
            R.layout.item_landing_title -> TitleViewHolder(itemView)
            R.layout.item_landing_back_to_school_buy -> BackToSchoolBuyBannerViewHolder(itemView)
            else -> FunctionAppViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: LandingViewHolder, position: Int) {
        // The holder receives the item typed as the base LandingFunctionItem.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        // The when is used as an expression over the sealed class, so it must be exhaustive.
        // Adding a LandingFunctionItem subtype fails compilation until that subtype gets a layout
        // here.
        return when (items[position]) {
            is LandingFunctionItem.SecureItemBanner -> R.layout.item_landing_secure_banner
            is LandingFunctionItem.FunctionAppDesc -> R.layout.item_landing_banner_function_app
            is LandingFunctionItem.TitleItem -> R.layout.item_landing_title
            is LandingFunctionItem.SpaceItem -> R.layout.item_space
            is LandingFunctionItem.BTSBuyBannerItem -> R.layout.item_landing_back_to_school_buy
        }
    }

}
