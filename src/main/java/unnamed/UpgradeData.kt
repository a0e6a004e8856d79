package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The store a changed purchase was made in. */
enum class PurchaseStore { GOOGLE_PLAY, OTHER }

/** How a subscription change is charged. */
enum class ProratedMode { IMMEDIATE_AND_CHARGE_FULL_PRICE, IMMEDIATE_AND_CHARGE_PRORATED_PRICE }

/**
 * A purchase that changes the current contract: the product changed from ([fromSku]), the contract
 * ([contractId]), the store it was bought in and how the change is charged.
 */
@Parcelize
data class UpgradeData(
    val fromSku: String?,
    val contractId: Int?,
    val store: PurchaseStore,
    val prorationStrategy: ProratedMode,
) : Parcelable
