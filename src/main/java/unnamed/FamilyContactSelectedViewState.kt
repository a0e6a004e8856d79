/*
 * Parcelable view state holding a single title. writeToParcel writes it, and CREATOR's creator
 * reads it back as the only field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class FamilyContactSelectedViewState(
    val title: String
) : ParcelableState {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ViewStateCreator : Parcelable.Creator<FamilyContactSelectedViewState> {

        override fun createFromParcel(parcel: Parcel): FamilyContactSelectedViewState {
            // title is non-null, so a null string in the parcel throws here.
            return FamilyContactSelectedViewState(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FamilyContactSelectedViewState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyContactSelectedViewState> =
            FamilyContactSelectedViewState.ViewStateCreator()
    }

}
