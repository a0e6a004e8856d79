/*
 * Binds one app-statistics row from an AppStatInfo: a clipped background shows progress, the time
 * is blurred behind placeholder text while info is hidden, and the icon, title, click callback and
 * age badge are filled in. The layout is inflated and its background read once per holder, so bind
 * only updates existing views.
 */
package unnamed

import android.graphics.drawable.ClipDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView

class AppStatViewHolder(
    parent: ViewGroup,
    private val callback: BaseCallback?,
    private val hideInfoObject: HideInfoObject
) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_appstat_new_2, parent, false)
    ) {
    /**
     * The layout's background must be a ClipDrawable, or construction throws ClassCastException.
     */
    private val levelDrawable: ClipDrawable = itemView.background as ClipDrawable

    fun bind(info: AppStatInfo) {
        // ClipDrawable levels span 0..10000, so progress 0 gives 100, 0.5 gives 5050 and 1 gives
        // 10000, which leaves a small sliver even at zero.
        levelDrawable.level = (9900 * info.progress).toInt() + 100
        if (hideInfoObject.isInfoHidden()) {
            val time = itemView.findViewById(R.id.time) as AppTextView
            time.blurRadius = UiUtils.dpToPx(time.context, 5)
            time.text = "time"
        } else {
            val time = itemView.findViewById(R.id.time) as AppTextView
            time.blurRadius = 0
            time.text = info.time
        }
        (itemView.findViewById(R.id.title) as AppTextView).text = info.title
        itemView.setOnClickListener { v: View? -> if (callback != null) callback.onItemClick() }
        ImageLoader2.loadImage(
            AppHelpers.getAppIconUrl(info.packageName),
            itemView.findViewById(R.id.icon), PLACEHOLDER_ICON, PLACEHOLDER_ICON
        )
        setAgeRate(info.rate)
    }

    /**
     * The badge gets text and colour only for a valid rating; otherwise it is GONE and takes no
     * space.
     */
    private fun setAgeRate(ageRate: String) {
        val tvAgeRate = itemView.findViewById(R.id.ageRate) as AppTextView
        val visibility: Int
        if (AppHelpers.isRatingValid(ageRate)) {
            tvAgeRate.text = ageRate
            tvAgeRate.setBackgroundResource(AppHelpers.getAgeBadgeColor(ageRate))
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        tvAgeRate.visibility = visibility
    }

    companion object {
        private val PLACEHOLDER_ICON = R.drawable.ic_app_stat_no_image
    }
}
