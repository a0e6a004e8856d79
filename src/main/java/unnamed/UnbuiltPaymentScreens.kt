package unnamed

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.billing.domain.InAppBuyError

/*
 * The purchase screen's starter of the payment method whose screen is not built yet (SBP: SbpFragment). Each opens [UnbuiltPaymentScreen] under its screen's tag, which answers at once that the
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
