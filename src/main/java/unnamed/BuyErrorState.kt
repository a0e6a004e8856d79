/*
 * Carries a failed in-app purchase's details across Parcel boundaries: the error action, an
 * optional card description, whether other payment methods exist, and the purchase parameters.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: the action's name,
 * the card description, the flag as a 0/1 int, and then the nested parameters.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import org.nordatra.billing.domain.InAppBuyError

class BuyErrorState(
    val action: InAppBuyError.ErrorAction,
    val cardDescription: String?,
    val hasOtherPayMethods: Boolean,
    val parameters: PurchaseParameters.BaseParameters
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BuyErrorState> {

            override fun createFromParcel(source: Parcel): BuyErrorState {
                return BuyErrorState(
                    InAppBuyError.ErrorAction.valueOf(source.readString()!!),
                    source.readString(),
                    source.readInt() != 0,
                    PurchaseParameters.BaseParameters.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<BuyErrorState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action.name)
        dest.writeString(cardDescription)
        dest.writeInt(if (hasOtherPayMethods) 1 else 0)
        parameters.writeToParcel(dest, flags)
    }

}

// The action's name is a guess.
/** The error's name in the analytics' "screen_name". */
val InAppBuyError.ErrorAction.screenName: String get() = name.lowercase()

// The action's name is a guess.
/** What the support chat is opened with for the error. */
val InAppBuyError.ErrorAction.supportMessage: String get() = "purchase_error_${name.lowercase()}"
