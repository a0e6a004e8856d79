package unnamed

import androidx.annotation.StyleRes
import org.nordatra.app.R

/** The paywalls' dialog themes: DEFAULT, the bottom sheet over the app's screens. */
object PaywallTheme {
    @StyleRes
    val DEFAULT: Int = R.style.BottomSheetDialog

    /** The paywall headers' plan looks (PaywallTopView). */
    val FREE = PaywallTopTheme.FREE
    val CARE = PaywallTopTheme.CARE
    val PLUS = PaywallTopTheme.PLUS
}
