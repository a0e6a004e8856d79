package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the purchase screen ended: bought (with the purchase's contract id, if any), failed or closed. */
sealed class PurchaseResult : Parcelable {
    @Parcelize
    data class Success(val result: Int?) : PurchaseResult()

    @Parcelize
    data class Failure(val error: Throwable) : PurchaseResult()

    @Parcelize
    data object Canceled : PurchaseResult()

    /** The payment method's choice was closed before a method was chosen. */
    @Parcelize
    data object ChooseMethodClosed : PurchaseResult()
}
