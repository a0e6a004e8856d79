/*
 * Binds one row of an app-usage list: each bind call picks between a blocked layout and a normal
 * layout, sets the row background's clip level from the app's usage share, and fills in the name,
 * time, age badge and icon. Whether the blocked layout can appear depends on the injected view
 * model's canBlock flag. Rows are reused, so every branch sets the visibility of each view it
 * switches. Clicks on the time icon go to the callback.
 */
package unnamed

import android.graphics.drawable.ClipDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AppStatViewHolder2(
    parent: ViewGroup,
    private val callback: AppStatCallback
) : RecyclerView.ViewHolder(
    AppStatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        .root
), KoinComponent {

    private val viewModel: AppStatViewModel by inject()
    private val binding = AppStatBinding.bind(itemView)
    /**
     * The cast needs the layout's root background to be a ClipDrawable; any other drawable throws
     * at construction.
     */
    private val levelDrawable = binding.root.background as ClipDrawable

    private fun bindAgeRate(rateValue: String) {
        // If the rating is invalid, the badge is hidden rather than left showing a previous row's
        // value.
        if (AppHelpers.isRatingValid(rateValue)) {
            binding.ageRate.text = rateValue
            binding.ageRate.setBackgroundResource(AppHelpers.getAgeBadgeColor(rateValue))
            binding.ageRate.visibility = View.VISIBLE
        } else {
            binding.ageRate.visibility = View.GONE
        }
    }

    private fun onInfoClicked(view: View) = callback.onTimeIconClicked()

    fun bind(info: AppStatInfo) {
        // The background is clipped to the app's usage share, from 100 up to the full 10000 level
        if (info.isBlocked && viewModel.canBlock) {
            // A blocked row always gets a level of 9900 out of 10000, whatever its usage share.
            levelDrawable.level = 9900
            binding.timeIcon.visibility = View.VISIBLE
            binding.rlBlock.visibility = View.VISIBLE
            binding.iconHolderBlock.visibility = View.VISIBLE

            binding.time.visibility = View.GONE
            binding.iconHolder.visibility = View.GONE
            binding.ageRate.visibility = View.GONE
            binding.rlBase.visibility = View.GONE
        } else {
            // toInt truncates, so a share of 0.5 gives 4950 + 100 = 5050, a share of 0 gives 100,
            // and a share of 1.0 gives 10000.
            levelDrawable.level =
                (9900 * info.usageShare).toInt() + 100
            binding.rlBlock.visibility = View.GONE
            binding.timeIcon.visibility = View.GONE
            binding.iconHolderBlock.visibility = View.GONE
            binding.rlBase.visibility = View.VISIBLE
            binding.iconHolder.visibility = View.VISIBLE
            binding.time.visibility = View.VISIBLE
            // The blur radius is set to 0 on every normal bind, so no blur carries over from an
            // earlier use of the row.
            binding.time.setBlurRadius(0)
            binding.time.text = info.time
            bindAgeRate(info.rate)
        }

        binding.appName.text = info.appName
        // The listener is replaced on every bind, so only the latest row data's holder handles the
        // click.
        binding.timeIcon.setOnClickListener { onInfoClicked(it) }
        // The same placeholder drawable is passed for both of the last two arguments.
        ImageLoader.loadImage(
            AppHelpers.getAppIconUrl(info.packageName),
            binding.icon,
            placeholderIcon,
            placeholderIcon
        )
    }

    companion object {
        /**
         * A single resource id shared by every row.
         */
        private val placeholderIcon = R.drawable.ic_app_stat_no_image
    }
}
