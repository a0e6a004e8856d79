package unnamed

import android.os.Parcel
import android.os.Parcelable

/** What the COPPA e-mail screen is opened with: the child, and a code when one came with a link. */
data class CoppaEmailParameters(

    val childId: String,

    val code: String? = null

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(childId)
        out.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<CoppaEmailParameters> {

        override fun createFromParcel(parcel: Parcel) = CoppaEmailParameters(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<CoppaEmailParameters?>(size)
    }
}
