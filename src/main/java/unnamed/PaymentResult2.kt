package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import org.nordatra.billing.domain.external.AppPurchase

/**
 * What a payment method's screen (store, saved card, SBP, web pay) hands back: the purchase it made,
 * its failure, or a cancel. It travels in a fragment result within the process.
 */
sealed class PaymentResult2 : Parcelable {
    @Parcelize
    data class Success(val purchase: @RawValue AppPurchase) : PaymentResult2()

    @Parcelize
    data class WebPayFailure(val error: Throwable) : PaymentResult2()

    @Parcelize
    data object Canceled : PaymentResult2()
}
