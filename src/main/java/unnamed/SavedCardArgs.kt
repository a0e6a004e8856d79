package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** The saved-card payment screen's arguments, as its starter (WebPaySavedCardScreenFactory) fills them. */
@Parcelize
data class SavedCardArgs(
    val payMethod: PaymentOption.SavedCard,
    val skuDetails: @RawValue PaymentProduct,
    val upgradeData: UpgradeData?,
    val purchaseAmount: Double?,
    val additionalParams: Map<String, String>?,
) : Parcelable
