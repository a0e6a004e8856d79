/*
 * Parcelable holder of a child id and an optional code, written and read in that fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CoppaConfirmationParameters(

    val childId: String,

    val code: String? = null

): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(childId)
        out.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<CoppaConfirmationParameters> {

        /**
         * Reads must match the write order, and a null childId in the parcel makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = CoppaConfirmationParameters(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<CoppaConfirmationParameters?>(size)
    }
}
