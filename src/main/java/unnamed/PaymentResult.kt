package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a web page screen hands back when it closes (its "WebViewFragment.PAYMENT_RESULT"): nothing
 * special, no result at all, the page's data, or a purchase the page completed.
 */
sealed class PaymentResult : Parcelable {

    /** The page closed without a result of its own. */
    @Parcelize
    data object Default : PaymentResult()

    /** The screen's result carried no payment result. */
    @Parcelize
    data object NoResult : PaymentResult()

    /** The page handed over [data]. */
    @Parcelize
    data class Data(val data: String?) : PaymentResult()

    /** The page's purchase went through; [data] is what the page sent with it. */
    @Parcelize
    data class PurchaseCompleted(val data: String?) : PaymentResult()
}
