/*
 * Carries a source string and two flags across Android Parcels. writeToParcel writes the string,
 * then each boolean as 1 or 0, and the creator reads them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class SourceInfo(
    val from: String,
    val isFromAfterSuccessCase: Boolean,
    val isFromProtectionLevel: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.from)
        out.writeInt(if (this.isFromAfterSuccessCase) 1 else 0)
        out.writeInt(if (this.isFromProtectionLevel) 1 else 0)
    }

    class SourceInfoCreator : Parcelable.Creator<SourceInfo> {
        override fun createFromParcel(parcel: Parcel): SourceInfo {
            // Reads must follow the write order; a null string throws on the !!.
            return SourceInfo(parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SourceInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceInfo> = SourceInfoCreator()
    }
}
