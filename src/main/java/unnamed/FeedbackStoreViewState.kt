/*
 * Holds one subtitle string as a Parcelable view state, written to and rebuilt from a Parcel
 * through CREATOR, with equality and hashing based on the subtitle alone.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class FeedbackStoreViewState(val subtitle: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.subtitle)
    }

    class FeedbackStoreViewStateCreator : Parcelable.Creator<FeedbackStoreViewState> {
        override fun createFromParcel(source: Parcel): FeedbackStoreViewState {
            // Reads back the single string writeToParcel wrote; the non-null assertion throws if
            // the parcel holds null there, because subtitle cannot be null.
            return FeedbackStoreViewState(source.readString()!!)
        }

        override fun newArray(size: Int): Array<FeedbackStoreViewState?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackStoreViewState) return false

        if (subtitle != other.subtitle) return false

        return true
    }

    override fun hashCode(): Int {
        return subtitle.hashCode()
    }

    override fun toString(): String {
        return "FeedbackStoreViewState(subtitle=$subtitle)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackStoreViewState> = FeedbackStoreViewStateCreator()
    }

}
