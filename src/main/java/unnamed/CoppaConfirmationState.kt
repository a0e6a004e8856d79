/*
 * Carries a single confirmation code string across Parcel boundaries. writeToParcel writes it, and
 * the CREATOR field, which Android looks up by name, reads it back.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CoppaConfirmationState(
    var code: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(code)
    }

    class ParcelCreator : Parcelable.Creator<CoppaConfirmationState> {

        /**
         * readString()!! throws if the parcel holds null at this position.
         */
        override fun createFromParcel(parcel: Parcel) = CoppaConfirmationState(
            code = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<CoppaConfirmationState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
