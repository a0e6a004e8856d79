/*
 * Parcelable holder of an image, title and description stored as integers, plus two optional
 * strings.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * @param titleFull полное название
 */
class TitledImage(
    val image: Int,
    val title: Int,
    val description: Int,
    val titleFull: String? = null,
    val additionalDescription: String? = null
) : Parcelable {

    /**
     * Field order here must match the read order in createFromParcel, because the parcel is read
     * back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(image)
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeString(titleFull)
        parcel.writeString(additionalDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so it compiles to the static CREATOR field that Android
     * looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TitledImage> {
        override fun createFromParcel(parcel: Parcel): TitledImage {
            return TitledImage(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TitledImage?> {
            return arrayOfNulls(size)
        }
    }
}
