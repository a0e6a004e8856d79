/*
 * Holds a latitude, longitude, integer accuracy and start and stop Long values, and flattens them
 * to a Parcel by hand so the object can cross Android component boundaries.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CustomRateLocation(
    private val lat: Double,
    private val lng: Double,
    private val acc: Int,
    val start: Long,
    val stop: Long,
) : Parcelable {

    /**
     * Reads two doubles, an int and two longs in the order writeToParcel writes them; reordering
     * either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeInt(acc)
        parcel.writeLong(start)
        parcel.writeLong(stop)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR yields the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CustomRateLocation> {
        override fun createFromParcel(parcel: Parcel): CustomRateLocation {
            return CustomRateLocation(parcel)
        }

        override fun newArray(size: Int): Array<CustomRateLocation?> {
            return arrayOfNulls(size)
        }
    }
}
