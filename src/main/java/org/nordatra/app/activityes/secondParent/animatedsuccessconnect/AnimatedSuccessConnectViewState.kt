/*
 * Holds the image kind, title and subtitle for a success screen, and lets that state travel
 * through a Parcel. Equality and hashing cover all three fields. writeToParcel stores the enum by
 * name and then the two strings, and ViewStateCreator reads them back in that same order.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

import android.os.Parcel
import android.os.Parcelable
import unnamed.ParcelableState

class AnimatedSuccessConnectViewState(
    val imageType: ImageType,
    val title: String,
    val subtitle: String
) : ParcelableState {
    enum class ImageType {
        ANIMATED,
        STATIC
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AnimatedSuccessConnectViewState) {
            return false
        }
        if (imageType != other.imageType) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each field folds in with the usual 31 multiplier, so equal states per equals always hash
        // alike.
        var result = imageType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString() = "AnimatedSuccessConnectViewState(imageType=$imageType, title=$title, subtitle=$subtitle)"

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant's name is written, so renaming an ImageType constant makes valueOf
        // throw when an older parcel is restored.
        out.writeString(imageType.name)
        out.writeString(title)
        out.writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimatedSuccessConnectViewState> = ViewStateCreator()
    }

    class ViewStateCreator : Parcelable.Creator<AnimatedSuccessConnectViewState> {
        /**
         * Reads must follow the write order in writeToParcel, and each !! throws if a null string
         * comes back.
         */
        override fun createFromParcel(parcel: Parcel) = AnimatedSuccessConnectViewState(
            ImageType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AnimatedSuccessConnectViewState>(size)
    }
}
