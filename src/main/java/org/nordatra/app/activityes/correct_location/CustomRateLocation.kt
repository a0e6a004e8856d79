/*
 * Holds a coordinate, an accuracy and optional start and stop times as a Parcelable value for the
 * rating flow. A history record gives its time range, while plain location data leaves both times
 * at 0. Parcel writing and reading use one fixed field order.
 */
package org.nordatra.app.activityes.correct_location

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.family.parent.trash.HistoryLocationRecord2
import org.nordatra.family.parent.trash.LocationData

data class CustomRateLocation(
    val lat: Double,
    val lng: Double,
    val acc: Float,
    val start: Long = 0,
    val stop: Long = 0
) : Parcelable {

    constructor(historyLocationRecord: HistoryLocationRecord2) : this(
        lat = historyLocationRecord.la,
        lng = historyLocationRecord.lo,
        acc = historyLocationRecord.ac,
        start = historyLocationRecord.timeStart,
        stop = historyLocationRecord.timeEnd
    )

    constructor(locationData: LocationData) : this(
        lat = locationData.la,
        lng = locationData.lo,
        acc = locationData.ac
    )

    /**
     * The start and stop times are dropped, so a round trip through LocationData resets them to 0.
     */
    fun getLocationData() = LocationData(lat, lng, acc)

    /**
     * The read order must match writeToParcel exactly: two doubles, a float, then two longs. Any
     * change to one side breaks restoring the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeFloat(acc)
        parcel.writeLong(start)
        parcel.writeLong(stop)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomRateLocation> {
        /**
         * The runtime type picks the constructor. HistoryLocationRecord2 is a subtype of
         * LocationData, so it must be tested before the general case or its times would be lost. A
         * null input gives null.
         */
        fun create(locationData: LocationData?): CustomRateLocation? =
            when (locationData) {
                null -> null
                is HistoryLocationRecord2 -> CustomRateLocation(locationData)
                else -> CustomRateLocation(locationData)
            }

        override fun createFromParcel(parcel: Parcel): CustomRateLocation {
            return CustomRateLocation(parcel)
        }

        override fun newArray(size: Int): Array<CustomRateLocation?> {
            return arrayOfNulls(size)
        }
    }
}
