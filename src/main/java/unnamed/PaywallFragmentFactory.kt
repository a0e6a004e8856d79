package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

interface PaywallFragmentFactory {
    fun getTag(): String
    /**
     * upgradeData is nullable; the product and introductory flag are always given.
     */
    fun createPaywallFragment(skuDetails: Product, isIntroductory: Boolean, upgradeData: UpgradeData?): Fragment
    fun createFromBundle(bundle: Bundle): PaymentResult2
}
