/*
 * Lets app name, time, icon URL, id and movement type travel in a Parcel. The four descriptive
 * fields may be null, but movementType may not.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class GeoInfoParams(
    val appName: String?,
    val appTime: String?,
    val appIconUrl: String?,
    val appId: String?,
    val movementType: String
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, because Parcel fields are
     * positional.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        out.writeString(appTime)
        out.writeString(appIconUrl)
        out.writeString(appId)
        out.writeString(movementType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoInfoParams> = GeoInfoParamsCreator()
    }

    class GeoInfoParamsCreator : Parcelable.Creator<GeoInfoParams> {
        override fun createFromParcel(parcel: Parcel): GeoInfoParams {
            // The fifth read is forced non-null with !! because movementType is non-nullable.
            // writeToParcel always writes it.
            return GeoInfoParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeoInfoParams?> {
            return arrayOfNulls(size)
        }
    }
}
