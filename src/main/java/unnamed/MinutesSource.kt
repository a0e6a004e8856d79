/*
 * Defines the single MinutesSource paywall trigger, whose source is "chatbot". Every MinutesSource
 * compares equal and has one fixed hash. Parceling writes a single int, 1, which the creator reads
 * back and ignores, so unparcelling always returns the same object.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

object MinutesSource : PaywallTrigger {
    override val from: String
        get() = "chatbot"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MinutesSource) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 796161131
    }

    override fun toString(): String {
        return "Minutes"
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
    @JvmField
    val CREATOR: Parcelable.Creator<MinutesSource> = object : Parcelable.Creator<MinutesSource> {
        override fun createFromParcel(parcel: Parcel): MinutesSource {
            // Reads the int that writeToParcel wrote, so the parcel position stays in step for the
            // values that follow.
            parcel.readInt()
            return MinutesSource
        }
        override fun newArray(size: Int): Array<MinutesSource?> {
            return arrayOfNulls(size)
        }
    }
}
