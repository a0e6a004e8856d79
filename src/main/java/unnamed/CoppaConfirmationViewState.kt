package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the COPPA code screen shows: the address the code went to, the code typed, whether it is
 * being checked or was refused, the seconds until a new code may be asked for, the inbox button's
 * text (null when no mail app is installed), a failed request's message and the progress.
 */
data class CoppaConfirmationViewState(
    val email: String = "",
    val code: String? = null,
    val isVerifying: Boolean = false,
    val isError: Boolean = false,
    val secondsToResend: Int = 0,
    val openInboxText: String? = null,
    val notification: String? = null,
    val isProgressVisible: Boolean = false,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(code)
        out.writeInt(if (isVerifying) 1 else 0)
        out.writeInt(if (isError) 1 else 0)
        out.writeInt(secondsToResend)
        out.writeString(openInboxText)
        out.writeString(notification)
        out.writeInt(if (isProgressVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CoppaConfirmationViewState> {
        override fun createFromParcel(parcel: Parcel) = CoppaConfirmationViewState(
            email = parcel.readString()!!,
            code = parcel.readString(),
            isVerifying = parcel.readInt() != 0,
            isError = parcel.readInt() != 0,
            secondsToResend = parcel.readInt(),
            openInboxText = parcel.readString(),
            notification = parcel.readString(),
            isProgressVisible = parcel.readInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<CoppaConfirmationViewState?>(size)
    }
}
