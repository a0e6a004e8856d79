/*
 * Parcelable screen state for a protection level view: a nested view state, a percentage, several
 * strings and an optional latest app state. The parcel carries no field names, so writeToParcel
 * and CREATOR.createFromParcel must handle the fields in exactly the same order. Both nested
 * states are written inline through their own writers and read back through their own creators.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.support.protectionlevel.R

data class ProtectionLevelInfoState(
    val protectionLevelViewState: ProtectionLevelViewState =
        ProtectionLevelViewState(placeholer = R.drawable.protection_level_child_avatar_fmkpingo_male),
    val percentage: Float = 0f,
    val childName: String = "",
    val levelLabel: String = "",
    val address: String = "",
    val routeButtonTitle: String = "",
    val manageProtectionButtonTitle: String = "",
    val avatarUrl: String = "",
    val latestAppState: LatestAppState? = null,
) : ParcelableState {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        protectionLevelViewState.writeToParcel(dest, flags)
        dest.writeFloat(percentage)
        dest.writeString(childName)
        dest.writeString(levelLabel)
        dest.writeString(address)
        dest.writeString(routeButtonTitle)
        dest.writeString(manageProtectionButtonTitle)
        dest.writeString(avatarUrl)
        // A 1 or 0 marker goes before the optional app state; the reader treats any nonzero marker
        // as present and otherwise uses null.
        if (latestAppState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            latestAppState.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProtectionLevelInfoState> {
        /**
         * Strings are read with non-null assertions, so a parcel that holds a null string in one
         * of those positions throws a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ProtectionLevelInfoState {
            return ProtectionLevelInfoState(
                ProtectionLevelViewState.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    LatestAppState.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        /**
         * Returns an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<ProtectionLevelInfoState?> {
            return arrayOfNulls(size)
        }
    }
}
