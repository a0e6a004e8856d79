package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A paywall view model's close: the screen's back and close events go to [eventListener]; a purchase
 * or a dismiss is stored first ([onPurchaseResult], [closeWith]) and handed on when the screen's
 * close event comes (PaywallCloseDelegate, InnerCloseDelegate).
 */
interface CloseDelegate {
    val eventListener: (PaywallEvent2) -> Unit

    fun onPurchaseResult(isPremium: Boolean)

    fun closeWith(reason: DismissSource)
}

/** How the screen's close came: the close button, a swipe, or by itself once its work ended (a sheet's close). */
typealias CloseReason = SheetEvent

/**
 * What a paywall's close reports besides its result: the plan and tab shown, whether it is the hard
 * close, what the regular paywall's function check answered, and whether the rewards were collected.
 */
class CloseContext(
    val plan: String? = null,
    val tab: String? = null,
    val isHardClose: Boolean = false,
    val functionCheck: Boolean = false,
    val collectedRewards: Boolean = false,
)

/** The close delegates' saved state: whether the close is being handed on, and the stored result. */
@Parcelize
data class SavedCloseState(
    val inProgress: Boolean = false,
    val result: CloseResult? = null,
) : Parcelable
