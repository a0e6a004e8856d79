package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The child's latest app on the protection level's `/info` card (`ProtectionLevelInfoState.latestAppState`): the
 * app's title and the line under it (app and time, e.g. "Tik Tok • 4 min").
 */
data class LatestAppState(
    val appTitle: String,
    val timeLabel: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appTitle)
        dest.writeString(timeLabel)
    }

    companion object CREATOR : Parcelable.Creator<LatestAppState> {
        override fun createFromParcel(parcel: Parcel): LatestAppState =
            LatestAppState(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<LatestAppState?> = arrayOfNulls(size)
    }
}
