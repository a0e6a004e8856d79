/*
 * Shows one app stat row in a RecyclerView with a clipped progress background, title, subtitle,
 * app icon and an optional age-rate badge tinted by its number. The click callback is wired once
 * at construction, and bind can run again each time the row is recycled.
 */
package unnamed

import android.graphics.drawable.ClipDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R.drawable
import org.nordatra.tenetds.R.color

internal class UpgradeStatViewHolder private constructor(
    private val binding: StatUpgradeBinding,
    private val onClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup, listener: () -> Unit): UpgradeStatViewHolder =
            UpgradeStatViewHolder(StatUpgradeBinding.inflate(parent.getLayoutInflater(), parent, false), listener)
    }

    private val progressDrawable: ClipDrawable
        get() = binding.statUpgradeProgress.getBackground() as ClipDrawable

    init {
        binding.statUpgradeButton.setOnClickListener { onClick() }
    }

    // Rate is a number followed by one suffix character, e.g. "12+"
    private fun colorForRate(rate: String): Int =
        when (rate.substring(0, rate.length - 1).toIntOrNull() ?: return color.deep_500) {
            in Int.MIN_VALUE..11 -> color.saturate_g_400
            in 12..15 -> color.saturate_y_400
            else -> color.saturate_r_600
        }

    fun bind(info: AppStatInfo) {

        // ClipDrawable levels run from 0 to 10000. Progress 0 gives 100, 0.5 gives 5050 and 1.0
        // gives 10000, so zero progress still shows a thin sliver.
        progressDrawable.level = 100 + (9900 * info.progress).toInt()

        binding.statUpgradeTitle.text = info.title
        binding.statUpgradeSubtitle.text = info.subtitle
        ImageLoader2.load(
            AppHelpers.getAppIconUrl(info.packageName), binding.statUpgradeIcon,
            drawable.ic_app_stat_no_image, drawable.ic_app_stat_no_image
        )

        binding.statUpgradeAgeRate.run {
            if (AppHelpers.isRatingValid(info.rate)) {
                setText(info.rate)
                // The last character is cut off before parsing. "7+" gives green, "12+" gives
                // yellow, "18+" gives red, and a number that does not parse gives deep_500.
                backgroundTintList = ColorResolver.getColorStateList(itemView.getContext(), colorForRate(info.rate))
                setVisibility(View.VISIBLE)
            } else
                setVisibility(View.GONE)
        }
    }
}
