/*
 * Builds the Google payment fragment for a paywall and turns the bundle it publishes back into a
 * PaymentResult2. The tag matches the result key GoogleFragment uses, and createFromBundle reads
 * the same ARG_RESULT entry. When that entry is absent, it falls back to a purchase-failed result.
 */
package org.nordatra.sources.billing.store.google.fragment

import android.os.Build
import android.os.Bundle
import org.nordatra.billing.domain.InAppBuyError
import unnamed.PaymentProduct
import unnamed.PaymentResult2
import unnamed.PaywallFragmentFactory
import unnamed.SkuUpgradeInfo
import unnamed.UpgradeData

internal class GoogleFragmentNavigator() : PaywallFragmentFactory {
    override val tag: String = "GoogleFragmentTag"

    override fun createFromBundle(bundle: Bundle): PaymentResult2 {
        // API 33 added the typed getParcelable, and older versions need the deprecated untyped
        // call.
        val resultResolver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("ARG_RESULT", PaymentResult2::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<PaymentResult2>("ARG_RESULT")
        }
        return resultResolver ?: PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
    }

    override fun createPaywallFragment(
        skuDetails: PaymentProduct,
        isIntroductory: Boolean,
        upgradeData: UpgradeData?
    ): GoogleFragment {
        val parameters = SkuUpgradeInfo(
            skuDetails = skuDetails,
            isIntroductory = isIntroductory,
            upgradeData = upgradeData
        )
        return GoogleFragment.create(parameters)
    }
}
