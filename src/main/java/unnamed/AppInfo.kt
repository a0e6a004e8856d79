/*
 * Carries an app name and a GPS-tracker flag through a Parcel, writing the name and then the flag
 * as an int, and rebuilding the object through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class AppInfo(
    val appName: String,
    val isGpsTracker: Boolean
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        out.writeInt(if (isGpsTracker) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = AppInfoCreator()
    }

    class AppInfoCreator : Parcelable.Creator<AppInfo> {
        /**
         * Fields are read in the order writeToParcel wrote them, and any nonzero int reads as
         * true.
         */
        override fun createFromParcel(parcel: Parcel): AppInfo = AppInfo(parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<AppInfo?> = arrayOfNulls(size)
    }
}
