package unnamed

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.billing.domain.InAppBuyError

/*
 * The purchase screen's starters of the payment methods whose screens are not built yet (SBP, a saved card, the web
 * payment page in a web view or in the browser: SbpFragment, WebPaySavedCardFragment, WebPayWebViewFragment,
 * WebPayBrowserFragment). Each opens [UnbuiltPaymentScreen] under its screen's tag, which answers at once that the
 * payment failed, so a flow that picks such a method ends as the purchase's failure.
 */

/** Answers its starter's tag with a failed payment as soon as it is added, and leaves. */
class UnbuiltPaymentScreen : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = requireArguments().getString(ARG_TAG).orEmpty()
        parentFragmentManager.setFragmentResult(
            tag,
            bundleOf(ARG_RESULT to PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("$tag is not built")))
        )
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        private const val ARG_TAG = "ARG_TAG"
        const val ARG_RESULT = "ARG_RESULT"

        fun newInstance(tag: String) = UnbuiltPaymentScreen().apply { arguments = bundleOf(ARG_TAG to tag) }

        fun resultOf(bundle: Bundle): PaymentResult2 =
            (if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable(ARG_RESULT, PaymentResult2::class.java)
            else @Suppress("DEPRECATION") bundle.getParcelable(ARG_RESULT))
                ?: PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
    }
}

class UnbuiltSavedCardStarter : SavedCardFragmentFactory {
    override val tag = "WebPaySavedCardFragment"
    override fun createFragment(
        method: PaymentOption.SavedCard, skuDetails: PaymentProduct, upgradeData: UpgradeData?,
        purchaseAmount: Double?, params: Map<String, String>?,
    ): Fragment = UnbuiltPaymentScreen.newInstance(tag)
    override fun fromBundle(bundle: Bundle) = UnbuiltPaymentScreen.resultOf(bundle)
}

/**
 * Also the purchase's SBP-only switch (as SbpPaymentMethod is, from its SbpOnlyExperiment, which exists nowhere):
 * off, as the SBP screen is not built.
 */
class UnbuiltSbpStarter : UpgradeFragmentFactory, ConnectionChecker {
    override val tag = "SbpFragment"
    override fun isConnected() = false
    override fun createState(bundle: Bundle) = UnbuiltPaymentScreen.resultOf(bundle)
    override fun createFragment(
        payMethod: PaymentOption.Sbp, skuDetails: PaymentProduct, upgradeData: UpgradeData?,
        isIntroductory: Boolean, productGroup: String,
    ): Fragment = UnbuiltPaymentScreen.newInstance(tag)
}

class UnbuiltWebPayWebViewStarter : WebPayWebViewStarter {
    override val tag = "WebPayWebViewFragment"
    override fun createFragment(
        skuDetails: PaymentProduct, upgradeData: UpgradeData?, purchaseAmount: Double?, params: Map<String, String>?,
        paramsForOrder: Map<String, String>, productGroup: String,
    ): Fragment = UnbuiltPaymentScreen.newInstance(tag)
    override fun fromBundle(bundle: Bundle) = UnbuiltPaymentScreen.resultOf(bundle)
}

class UnbuiltWebPayBrowserStarter : WebPayBrowserStarter {
    override val tag = "WebPayBrowserFragment"
    override fun createFragment(
        skuDetails: PaymentProduct, upgradeData: UpgradeData?, purchaseAmount: Double?, params: Map<String, String>?,
        paramsForOrder: Map<String, String>, productGroup: String,
    ): Fragment = UnbuiltPaymentScreen.newInstance(tag)
    override fun fromBundle(bundle: Bundle) = UnbuiltPaymentScreen.resultOf(bundle)
}
