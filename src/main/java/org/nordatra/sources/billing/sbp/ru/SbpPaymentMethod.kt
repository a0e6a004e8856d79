/*
 * Plugs the SBP flow into the upgrade screen: it builds SbpFragment from the chosen payment option
 * and product, tags it "SbpFragment" to match that fragment's result key, and reads the result
 * bundle the fragment publishes. Availability reported through isConnected is the experiment flag,
 * read once at construction.
 */
package org.nordatra.sources.billing.sbp.ru

import android.os.Build
import android.os.Bundle
import org.nordatra.billing.domain.InAppBuyError
import unnamed.ConnectionChecker
import unnamed.PaymentOption
import unnamed.PaymentProduct
import unnamed.PaymentResult2
import unnamed.SbpOnlyExperiment
import unnamed.SbpParameters
import unnamed.UpgradeData
import unnamed.UpgradeFragmentFactory

class SbpPaymentMethod(sbpOnlyExperiment: SbpOnlyExperiment) : UpgradeFragmentFactory,
    ConnectionChecker {

    /**
     * Sampled once, so a later change to the experiment does not affect this instance.
     */
    private val sbpOnly = sbpOnlyExperiment.isEnabled()

    override val tag: String = "SbpFragment"

    override fun isConnected(): Boolean {
        return sbpOnly
    }

    /**
     * A missing or unreadable "ARG_RESULT" entry gives a WebPayFailure wrapping PurchaseFailed, so
     * the method never returns null.
     */
    override fun createState(bundle: Bundle): PaymentResult2 {
        return when {
            Build.VERSION.SDK_INT >= 33 -> {
                bundle.getParcelable("ARG_RESULT", PaymentResult2::class.java)
            }

            else -> {
                @Suppress("DEPRECATION")
                bundle.getParcelable<PaymentResult2>("ARG_RESULT")
            }
        } ?: PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
    }

    override fun createFragment(
        payMethod: PaymentOption.Sbp,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        isIntroductory: Boolean,
        productGroup: String,
    ): SbpFragment {
        return SbpFragment.newInstance(
            SbpParameters(
                payMethod,
                skuDetails,
                upgradeData,
                isIntroductory,
                productGroup,
            )
        )
    }
}
