package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the COPPA e-mail screen shows: the address, whether there is one (the button is on),
 * whether it is not an address, the request in flight and the last request's error.
 */
data class CoppaEmailViewState(
    val email: String = "",
    val hasEmail: Boolean = false,
    val isEmailError: Boolean = false,
    val isLoading: Boolean = false,
    val connectionError: ConnectionErrorType? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeInt(if (hasEmail) 1 else 0)
        out.writeInt(if (isEmailError) 1 else 0)
        out.writeInt(if (isLoading) 1 else 0)
        out.writeString(connectionError?.name)
    }

    companion object CREATOR : Parcelable.Creator<CoppaEmailViewState> {
        override fun createFromParcel(parcel: Parcel) = CoppaEmailViewState(
            email = parcel.readString()!!,
            hasEmail = parcel.readInt() != 0,
            isEmailError = parcel.readInt() != 0,
            isLoading = parcel.readInt() != 0,
            connectionError = parcel.readString()?.let { ConnectionErrorType.valueOf(it) },
        )

        override fun newArray(size: Int) = arrayOfNulls<CoppaEmailViewState?>(size)
    }
}
