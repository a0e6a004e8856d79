/*
 * Creates paywall fragments for a product and reads a payment result back from a Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

interface PaywallFragmentFactory {
    val tag: String
    fun createPaywallFragment(skuDetails: PaymentProduct, isIntroductory: Boolean, upgradeData: UpgradeData?): Fragment
    fun createFromBundle(bundle: Bundle): PaymentResult2
}
