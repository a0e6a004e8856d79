package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the paywalls' container closed, published as its fragment result: nothing set yet, a close
 * without a purchase, or a purchase.
 */
sealed class PaywallResult : Parcelable {
    @Parcelize
    object Undefined : PaywallResult()

    @Parcelize
    object Closed : PaywallResult()

    @Parcelize
    data class Purchased(val isYear: Boolean) : PaywallResult()

    fun isUndefined(): Boolean = this == Undefined
}
