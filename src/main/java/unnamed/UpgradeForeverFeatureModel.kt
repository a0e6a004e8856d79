/*
 * Parcelable pairing an int drawable with text, with value equality and hashing over both fields.
 * It writes drawable then text, and the creator reads them back in that order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class UpgradeForeverFeatureModel constructor(
    val drawable: Int,
    val text: String,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeForeverFeatureModel) return false

        if (drawable != other.drawable) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = drawable
        // For example, drawable 5 with a text hash of 10 gives 31*5+10 = 165.
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "UpgradeForeverLicenseFeatureModel(drawable=$drawable, text=$text)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match createFromParcel. Swapping the two writes would make readInt
        // consume the string's data.
        out.writeInt(drawable)
        out.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<UpgradeForeverFeatureModel> {
        override fun createFromParcel(parcel: Parcel): UpgradeForeverFeatureModel {
            return UpgradeForeverFeatureModel(
                drawable = parcel.readInt(),
                text = parcel.readString()!!
            )
        }

        /**
         * Required by Parcelable.Creator; this returns an array of the requested size filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<UpgradeForeverFeatureModel?> = arrayOfNulls(size)
    }
}
