package unnamed

import android.os.Parcel
import android.os.Parcelable

/** The address the parent typed on the COPPA e-mail screen, kept across process death. */
data class CoppaEmailState(var email: String = "") : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(email)

    companion object CREATOR : Parcelable.Creator<CoppaEmailState> {
        override fun createFromParcel(parcel: Parcel) = CoppaEmailState(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CoppaEmailState?>(size)
    }
}
