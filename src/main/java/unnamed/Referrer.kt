package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Reading must mirror writeToParcel: one string, read back with !!, so a parcel whose string slot
 * is null throws.
 */
class Referrer(val referrer: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(referrer)
    }

    class ReferrerCreator : Parcelable.Creator<Referrer> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(parcel: Parcel) = Referrer(parcel.readString()!!)

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        override fun newArray(size: Int) = arrayOfNulls<Referrer>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Referrer> = ReferrerCreator()
    }
}
