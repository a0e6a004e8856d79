package unnamed

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.warning.AppUsageWarning

/**
 * The app statistics card's warning line: what keeps the child's statistics or blocking from
 * working, in the statistics card's own words. While loading it takes no taps.
 */
class AppUsageWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    fun bind(warning: AppUsageWarning, isLoading: Boolean, onClick: (() -> Unit)?) {
        text = context.getString(
            when (warning) {
                AppUsageWarning.AccessibilityOff,
                AppUsageWarning.DisplayOverApps -> R.string.statistics_card_unable_to_block
                AppUsageWarning.IosMdm -> R.string.statistics_card_mdm_locking_enabled
                else -> R.string.statistics_card_unable_to_see
            }
        )
        isEnabled = !isLoading
        if (onClick == null) setOnClickListener(null) else setOnClickListener { onClick() }
        isClickable = onClick != null
    }
}
