package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Opens the payment with a saved card inside the purchase screen, under [tag]. */
interface SavedCardFragmentFactory {
    val tag: String

    fun createFragment(
        method: PaymentOption.SavedCard,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
    ): Fragment

    /** The screen's result from its fragment result. */
    fun fromBundle(bundle: Bundle): PaymentResult2
}
