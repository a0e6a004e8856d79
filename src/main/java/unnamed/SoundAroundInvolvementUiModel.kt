/*
 * A Parcelable UI model holding an illustration type, a background type, a title, a description
 * and an additional-info flag. writeToParcel and CREATOR must read and write the fields in the
 * same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class SoundAroundInvolvementUiModel(
    val illustrationType: IllustrationType,
    val backgroundType: BackgroundType,
    val title: String,
    val description: String,
    val isAdditionalInfoVisible: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name, so reading them back with valueOf throws
        // IllegalArgumentException for an unknown name.
        dest.writeString(illustrationType.name)
        dest.writeString(backgroundType.name)
        dest.writeString(title)
        dest.writeString(description)
        // The Boolean is stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (isAdditionalInfoVisible) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SoundAroundInvolvementUiModel> {
            // Each !! throws if a null string was read.
            override fun createFromParcel(parcel: Parcel) = SoundAroundInvolvementUiModel(
                IllustrationType.valueOf(parcel.readString()!!),
                BackgroundType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<SoundAroundInvolvementUiModel>(size)
        }
    }
}
