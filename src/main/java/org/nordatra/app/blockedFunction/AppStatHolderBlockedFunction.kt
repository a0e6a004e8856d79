/*
 * Binds one app-usage row in a recycled list, showing either a locked layout or the normal layout
 * with usage time, age rating and a proportional background bar. The app title, the icon click
 * listener and the icon are set in both cases.
 */
package org.nordatra.app.blockedFunction

import android.graphics.drawable.ClipDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.appusage.AppStatisticsUtils
import org.nordatra.app.classes.appstat.AppUsageInfo
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.uikit.components.AppTextView
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppStatHolderBlockedFunction(parent: ViewGroup, private val callback: BlockedHolderCallback) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_appstat_new_3, parent, false)
    ),
    KoinComponent {

    companion object {
        /**
         * A ClipDrawable level runs from 0 to 10000, and the 100 offset leaves a visible sliver at
         * zero usage.
         */
        private const val minLevel = 100
        /**
         * 9900 plus minLevel gives 10000, so a percents value of 1.0 fills the bar completely.
         */
        private const val maxLevel = 9900
        private val emptyIconHolderId = R.drawable.ic_app_stat_no_image
    }

    private val blockedFunctionExp: BlockedFunctionAnalyticsFacade by inject()
    /**
     * The inflated row's background must be a ClipDrawable, or the holder throws a
     * ClassCastException when it is built.
     */
    private val background: ClipDrawable = itemView.background as ClipDrawable

    fun setAppStat(info: AppUsageInfo) {
        // Holders are reused, so each branch sets the visibility of every toggled view both ways,
        // and no state from an earlier row is left behind.
        if (info.isHide && blockedFunctionExp.isHideTopApps()) {
            background.level = maxLevel
            itemView.findViewById<AppCompatImageView>(R.id.timeIcon).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.rlBlock).visibility = View.VISIBLE
            itemView.findViewById<RoundedFrameLayout>(R.id.iconHolderBlock).visibility = View.VISIBLE
            itemView.findViewById<AppTextView>(R.id.time).visibility = View.GONE
            itemView.findViewById<RoundedFrameLayout>(R.id.iconHolder).visibility = View.GONE
            itemView.findViewById<AppTextView>(R.id.ageRate).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.rlBase).visibility = View.GONE
        } else {
            // The bar is scaled and shifted by minLevel, so percents 0.5 gives 4950 + 100 = 5050
            // and 0 gives 100.
            background.level = (maxLevel * info.percents).toInt() + minLevel
            itemView.findViewById<RelativeLayout>(R.id.rlBlock).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.timeIcon).visibility = View.GONE
            itemView.findViewById<RoundedFrameLayout>(R.id.iconHolderBlock).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.rlBase).visibility = View.VISIBLE
            itemView.findViewById<RoundedFrameLayout>(R.id.iconHolder).visibility = View.VISIBLE
            itemView.findViewById<AppTextView>(R.id.time).visibility = View.VISIBLE
            // Clears any blur the time text may still carry from a previous bind.
            itemView.findViewById<AppTextView>(R.id.time).blurRadius = 0
            itemView.findViewById<AppTextView>(R.id.time).text = info.usageDuration
            setAppAgeRate(info.rate)
        }

        itemView.findViewById<AppTextView>(R.id.title).text = info.name

        // The listener is set on every bind, but it can only be tapped when the locked branch has
        // made the time icon visible.
        itemView.findViewById<AppCompatImageView>(R.id.timeIcon).setOnClickListener {
            callback.onItemClick()
        }

        val icon = AppStatisticsUtils.getAppIconUrl(info.id)
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.icon)
        // The same placeholder drawable is given for both fallback arguments.
        ImageLoaderWrapper.loadImageInto(
            icon,
            imageView,
            emptyIconHolderId,
            emptyIconHolderId
        )
    }

    /**
     * Shows the age badge, with a background picked by the rating, only when hasRate accepts the
     * value, and hides it otherwise.
     */
    private fun setAppAgeRate(rateValue: String) {
        if (AppStatisticsUtils.hasRate(rateValue)) {
            itemView.findViewById<AppTextView>(R.id.ageRate).text = rateValue
            itemView.findViewById<AppTextView>(R.id.ageRate).setBackgroundResource(
                AppStatisticsUtils.getAgeBackground(rateValue)
            )
            itemView.findViewById<AppTextView>(R.id.ageRate).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppTextView>(R.id.ageRate).visibility = View.GONE
        }
    }
}
