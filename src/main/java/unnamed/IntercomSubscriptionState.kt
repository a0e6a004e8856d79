/*
 * Holds a subscription screen's items, button model and a description flag, and writes them to a
 * Parcel and rebuilds them from one by hand. writeToParcel and the private creator must handle the
 * fields in the same order: items, then buttonsUiModel, then the flag as an int. The CREATOR
 * companion delegates to that creator so Android finds it under the expected name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class IntercomSubscriptionState(
    val items: FeatureList<SubscriptionItem>,
    val buttonsUiModel: ButtonUiModel,
    val isGoogleDescription: Boolean
) : ParcelableState {

    @Parcelize
    class SubscriptionItem(
        val image: Int,
        val label: Int
    ) : Parcelable

    override fun describeContents(): Int = 0

    @Suppress("DEPRECATION")
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(items, flags)
        out.writeParcelable(buttonsUiModel, flags)
        // Stored as 1 or 0, and reading treats any nonzero int as true.
        out.writeInt(if (isGoogleDescription) 1 else 0)
    }

    @Suppress("DEPRECATION")
    private object IntercomSubscriptionStateCreator : Parcelable.Creator<IntercomSubscriptionState> {
        override fun createFromParcel(parcel: Parcel): IntercomSubscriptionState {
            return IntercomSubscriptionState(
                items = parcel.readParcelable(IntercomSubscriptionState::class.java.classLoader)!!,
                buttonsUiModel = parcel.readParcelable(IntercomSubscriptionState::class.java.classLoader)!!,
                isGoogleDescription = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IntercomSubscriptionState?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<IntercomSubscriptionState> by IntercomSubscriptionStateCreator
}
