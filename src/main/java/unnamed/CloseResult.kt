package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a paywall closed: a purchase (of the premium plan or not), or a dismiss for a reason. Only a
 * purchase is successful.
 */
sealed class CloseResult : Parcelable {
    @Parcelize
    data class PurchaseResult(val isPremium: Boolean) : CloseResult()
    @Parcelize
    data class ReasonResult(val dismissSource: DismissSource) : CloseResult()

    val isSuccessful: Boolean get() = this is PurchaseResult

    /** Whether the paywall closed with a purchase. */
    fun isPositive(): Boolean = isSuccessful
}
