package org.nordatra.sources.billing.webpay.internal.screens.webview

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.nordatra.billing.domain.InAppBuyError
import unnamed.PaymentProduct
import unnamed.PaymentResult2
import unnamed.ProductPurchase
import unnamed.UpgradeData
import unnamed.WebPayWebViewStarter

/**
 * The purchase screen's starter of the web payment page (written from the router's calls, as
 * WebPaySavedCardScreenFactory starts the saved card's): [WebPayWebViewFragment] under its request key, its result
 * read at its result key.
 */
class WebPayWebViewScreenFactory : WebPayWebViewStarter {

    override val tag: String = WEB_PAY_WEB_VIEW_REQUEST_KEY

    override fun createFragment(
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        paramsForOrder: Map<String, String>,
        productGroup: String,
    ): Fragment = WebPayWebViewFragment.create(
        ProductPurchase(skuDetails, upgradeData, purchaseAmount, params, paramsForOrder, productGroup)
    )

    /** A missing result is a failed payment. */
    override fun fromBundle(bundle: Bundle): PaymentResult2 =
        (if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable(WEB_PAY_WEB_VIEW_ARG_RESULT, PaymentResult2::class.java)
        else @Suppress("DEPRECATION") bundle.getParcelable(WEB_PAY_WEB_VIEW_ARG_RESULT))
            ?: PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Not found in result"))
}
