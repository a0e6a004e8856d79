/*
 * Holds one items list in a read-only property. withItems builds a new instance instead of
 * changing this one. Equality, hashing and toString depend only on items. Parceling writes items
 * as a single Parcelable, and Creator reads it back with this class's class loader.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class IntercomMinutesState(
    val items: FeatureList<PaywallItem> = emptyFeatureList(),
): ParcelableState {
    fun withItems(items: FeatureList<PaywallItem>): IntercomMinutesState {
        return IntercomMinutesState(
            items = items,
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null || other !is IntercomMinutesState) return false
        val state = other as IntercomMinutesState?
        if (items != state!!.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash comes from items alone, matching equals, so equal states hash the same.
        var result = items.hashCode()
        return result
    }

    override fun toString(): String {
        return "IntercomMinutesState(" +
                "items=$items" +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only items is written, so createFromParcel must read exactly one Parcelable back.
        parcel.writeParcelable(items, flags)
    }

    class Creator : Parcelable.Creator<IntercomMinutesState> {
        override fun createFromParcel(parcel: Parcel): IntercomMinutesState {
            return IntercomMinutesState(
                items = parcel.readParcelable<FeatureList<PaywallItem>>(IntercomMinutesState::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<IntercomMinutesState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntercomMinutesState> = Creator()
    }
}
