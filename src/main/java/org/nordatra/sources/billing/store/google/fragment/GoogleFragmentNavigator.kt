package org.nordatra.sources.billing.store.google.fragment

import android.os.Build
import android.os.Bundle
import org.nordatra.billing.domain.InAppBuyError
import unnamed.PaymentResult
import unnamed.PaywallFragmentFactory
import unnamed.Product
import unnamed.UpgradeData

internal class GoogleFragmentNavigator() : PaywallFragmentFactory {
    override val tag: String = "GoogleFragmentTag"

    override fun createFromBundle(bundle: Bundle): PaymentResult {
        val resultResolver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("ARG_RESULT", PaymentResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<PaymentResult>("ARG_RESULT")
        }
        return resultResolver ?: PaymentResult.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
    }

    override fun createPaywallFragment(
        skuDetails: Product,
        isIntroductory: Boolean,
        upgradeData: UpgradeData?
    ): GoogleFragment {
        val parameters = GoogleParameters(
            skuDetails = skuDetails,
            isIntroductory = isIntroductory,
            upgradeData = upgradeData
        )
        return GoogleFragment.create(parameters)
    }
}
