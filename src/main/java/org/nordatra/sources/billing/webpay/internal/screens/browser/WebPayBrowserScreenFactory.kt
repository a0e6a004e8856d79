package org.nordatra.sources.billing.webpay.internal.screens.browser

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.nordatra.billing.domain.InAppBuyError
import unnamed.PaymentProduct
import unnamed.PaymentResult2
import unnamed.ProductPurchase
import unnamed.UpgradeData
import unnamed.WebPayBrowserStarter

/**
 * The purchase screen's starter of the payment page in the browser (written from the router's calls, as
 * WebPaySavedCardScreenFactory starts the saved card's): [WebPayBrowserFragment] under the tag it answers with.
 */
class WebPayBrowserScreenFactory : WebPayBrowserStarter {

    override val tag: String = "WebPayBrowserTag"

    override fun createFragment(
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        paramsForOrder: Map<String, String>,
        productGroup: String,
    ): Fragment = WebPayBrowserFragment.newInstance(
        ProductPurchase(skuDetails, upgradeData, purchaseAmount, params, paramsForOrder, productGroup)
    )

    /** A missing result is a failed payment. */
    override fun fromBundle(bundle: Bundle): PaymentResult2 =
        (if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("BROWSER_ARG_RESULT", PaymentResult2::class.java)
        else @Suppress("DEPRECATION") bundle.getParcelable("BROWSER_ARG_RESULT"))
            ?: PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
}
