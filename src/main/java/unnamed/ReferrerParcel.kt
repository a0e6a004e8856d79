/*
 * Moves an optional referrer and an optional PromoSource through a Parcel: the referrer first,
 * then a 0/1 presence flag, then the enum name only when the flag is 1.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ReferrerParcel(private val referrer: String?, private val mode: PromoSource?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(referrer)
        if (mode == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(mode.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferrerParcel> {

            // Reads in the same order as writeToParcel, restoring the enum from its name with
            // valueOf.
            override fun createFromParcel(parcel: Parcel) = ReferrerParcel(
                parcel.readString(), if (parcel.readInt() == 0) null else PromoSource.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<ReferrerParcel>(size)
        }
    }
}
