package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * View state for the COPPA help screen.
 *
 * Holds only:
 * - [email]: the email address.
 * - [isLoading]: whether an async task is in-flight.
 */
data class CoppaHelpViewState(
    val email: String = "",
    val isLoading: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CoppaHelpViewState> {
        /**
         * Read fields in the order writeToParcel writes them: email, then the loading flag.
         */
        override fun createFromParcel(parcel: Parcel): CoppaHelpViewState = CoppaHelpViewState(
            email = parcel.readString()!!,
            isLoading = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<CoppaHelpViewState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        // The flag is stored as 1 or 0; any nonzero int reads back as true.
        parcel.writeInt(if (isLoading) 1 else 0)
    }
}
