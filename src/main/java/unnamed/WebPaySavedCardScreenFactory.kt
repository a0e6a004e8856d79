/*
 * Creates the saved-card WebPay payment fragment and reads its payment result back from a Bundle.
 * createFragment packs every input into SavedCardArgs, and fromBundle looks the result up under
 * ARG_RESULT and never returns null.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.sources.billing.webpay.internal.screens.savedcard.WebPaySavedCardFragment

class WebPaySavedCardScreenFactory : SavedCardFragmentFactory {

    override val tag: String = TAG

    override fun createFragment(
        method: PaymentOption.SavedCard,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?
    ): WebPaySavedCardFragment {
        return WebPaySavedCardFragment.newInstance(
            SavedCardArgs(
                payMethod = method,
                skuDetails = skuDetails,
                upgradeData = upgradeData,
                purchaseAmount = purchaseAmount,
                additionalParams = params
            )
        )
    }

    override fun fromBundle(bundle: Bundle): PaymentResult2 {
        // API 33 and newer use the class-typed getParcelable, while older releases only have the
        // untyped overload, which is deprecated from API 33.
        val result: PaymentResult2? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(ARG_RESULT, PaymentResult2::class.java)
        } else {
            bundle.getParcelable(ARG_RESULT)
        }
        // A missing result is reported as a WebPay failure rather than as null.
        return result ?: PaymentResult2.WebPayFailure(
            InAppBuyError.PurchaseFailed("Not found in result")
        )
    }

    private companion object {
        const val TAG = "WebPaySavedCardFragment"
        const val ARG_RESULT = "ARG_RESULT"
    }
}
