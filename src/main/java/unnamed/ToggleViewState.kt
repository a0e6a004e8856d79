/*
 * Carries a toggle screen's theme, screen type, title, close-cross flag and plus flag through a
 * Parcel, with values written and read in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ToggleViewState(
    val isDarkTheme: Boolean,
    val screenType: ScreenType,
    val title: String,
    val withCross: Boolean,
    /** The header's plus look: the parent already has a plan (the view model's subscription). */
    val isPlusEnabled: Boolean = false,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0 and read back as != 0.
        out.writeInt(if (isDarkTheme) 1 else 0)
        // The enum is stored by name and read back with valueOf, which throws
        // IllegalArgumentException for a name with no matching constant.
        out.writeString(screenType.name)
        out.writeString(title)
        out.writeInt(if (withCross) 1 else 0)
        out.writeInt(if (isPlusEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleViewState> = ToggleViewStateCreator()
    }

    enum class ScreenType {
        FREE, CARE, CARE_PLUS
    }

    class ToggleViewStateCreator : Parcelable.Creator<ToggleViewState> {
        /**
         * The reads follow the write order exactly. The two strings are forced non-null because
         * writeToParcel never writes null for them.
         */
        override fun createFromParcel(parcel: Parcel): ToggleViewState {
            return ToggleViewState(
                parcel.readInt() != 0,
                ScreenType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ToggleViewState?> {
            return arrayOfNulls(size)
        }
    }
}
