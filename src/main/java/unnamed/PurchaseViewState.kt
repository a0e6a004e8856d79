/*
 * Holds a single loading flag and writes it to a Parcel by hand. writeToParcel stores 1 or 0, and
 * CREATOR reads any non-zero int back as true.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PurchaseViewState(
    val isLoading: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseViewState> = object : Parcelable.Creator<PurchaseViewState> {
            override fun createFromParcel(parcel: Parcel): PurchaseViewState {
                return PurchaseViewState(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PurchaseViewState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
