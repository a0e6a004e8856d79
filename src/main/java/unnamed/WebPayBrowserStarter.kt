package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Opens the web payment page in the browser, waiting inside the purchase screen under [tag]. */
interface WebPayBrowserStarter {
    val tag: String

    fun createFragment(
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        paramsForOrder: Map<String, String>,
        productGroup: String,
    ): Fragment

    /** The screen's result from its fragment result. */
    fun fromBundle(bundle: Bundle): PaymentResult2
}
