/*
 * Carries an interrupt id and an integer stop reason across Android parcels, with equality over
 * both fields. The Parcel constructor, reached through CREATOR, rebuilds an instance from what
 * writeToParcel wrote, so the read and write order must stay the same.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class ParcelableInterruptRequest(id: String, stopReason: Int) : Parcelable {
    private val interruptId: String = id
    private val stopReason: Int = stopReason

    /**
     * Reads the id first, then the reason, mirroring writeToParcel; a null string in the parcel
     * makes the non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.interruptId)
        parcel.writeInt(this.stopReason)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParcelableInterruptRequest) {
            return false
        }
        val that: ParcelableInterruptRequest = other
        if (this.interruptId != that.interruptId) {
            return false
        }
        return stopReason == that.stopReason
    }

    override fun hashCode(): Int {
        // Mixes both fields so objects equal under equals share a hash; for example stopReason 3
        // adds 3 to 31 times the id's hash.
        return (interruptId.hashCode() * 31 + stopReason.hashCode())
    }

    override fun toString(): String {
        return ("ParcelableInterruptRequest(id=" + this.interruptId + ", stopReason=" + this.stopReason + ")")
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android looks for it when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableInterruptRequest> =
            object : Parcelable.Creator<ParcelableInterruptRequest> {
                override fun createFromParcel(source: Parcel): ParcelableInterruptRequest {
                    return ParcelableInterruptRequest(source)
                }

                override fun newArray(size: Int): Array<ParcelableInterruptRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
