package unnamed

import android.content.Context
import org.nordatra.paywalls.common.R

/** The paywall container's title for its mode: the regular paywall's, the only screen its graph shows yet. */
class ScreenModeUiModelMapper(private val context: Context) {

    fun title(mode: PaywallTrigger): String = context.getString(R.string.paywall_regular_title)
}
