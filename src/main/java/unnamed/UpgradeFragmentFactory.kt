/*
 * Upgrade contract where tag identifies it, createState restores a PaymentResult2 from a Bundle,
 * and createFragment builds a Fragment for Sbp payment.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

interface UpgradeFragmentFactory {
    val tag: String
    fun createState(bundle: Bundle): PaymentResult2
    fun createFragment(
        payMethod: PaymentOption.Sbp,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        isIntroductory: Boolean,
        productGroup: String
    ): Fragment
}
