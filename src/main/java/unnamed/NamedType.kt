/*
 * Parcelable pair of an Int and a FeatureType enum, written as the Int followed by the enum
 * constant's name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class NamedType(
    val name: Int,
    val type: FeatureType
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(name)
            writeString(type.name)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NamedType> = object : Parcelable.Creator<NamedType> {
            override fun createFromParcel(parcel: Parcel): NamedType {
                // Reads must follow the write order; valueOf throws if the stored name matches no
                // FeatureType constant, and a null string fails the non-null assertion.
                return NamedType(
                    name = parcel.readInt(),
                    type = FeatureType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<NamedType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
