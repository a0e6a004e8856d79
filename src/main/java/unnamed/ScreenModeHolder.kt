/*
 * Lets a CareSubscriptionPlan value travel through a Parcel by writing its enum name as a string
 * and restoring it by that name through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ScreenModeHolder(private val screenMode: CareSubscriptionPlan) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenModeHolder> = ScreenModeCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenMode.name)
    }

    class ScreenModeCreator : Parcelable.Creator<ScreenModeHolder> {
        override fun createFromParcel(dest: Parcel): ScreenModeHolder {
            // valueOf needs a name that writeToParcel wrote; a null string fails at !! and an
            // unknown name throws.
            val screenMode = CareSubscriptionPlan.valueOf(dest.readString()!!)
            return ScreenModeHolder(screenMode)
        }

        override fun newArray(size: Int): Array<ScreenModeHolder?> {
            return arrayOfNulls(size)
        }

    }
}
