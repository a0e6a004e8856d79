package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the SBP payment screen pays for, as the purchase screen hands it over: the SBP method chosen, the product, the
 * contract it changes (if any), whether the upgrade's own price applies, and the method's product group.
 */
@Parcelize
class SbpParameters(
    val payMethod: PaymentOption.Sbp,
    val skuDetails: PaymentProduct,
    val upgradeData: UpgradeData?,
    val isIntroductory: Boolean,
    val productGroup: String,
) : Parcelable
