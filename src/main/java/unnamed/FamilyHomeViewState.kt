/*
 * Holds the family home screen's view state and writes it to a Parcel by hand. writeToParcel and
 * CREATOR must use the same order: the selector strings, an item count, each item, then the two
 * visibility flags.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.support.emergencycontacts.internal.presentation.familyhome.FamilyHomeItem

data class FamilyHomeViewState(
    val selectorItems: List<String>,
    val adapterItems: List<FamilyHomeItem>,
    val primaryAddButtonVisibility: Boolean,
    val helpIconVisibility: Boolean
) : ParcelableState {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(selectorItems)
        // The count goes first so the reader knows how many parcelables follow, because the items
        // are written one by one rather than as a typed list.
        parcel.writeInt(adapterItems.size)

        for (item in adapterItems) {
            parcel.writeParcelable(item, flags)
        }

        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (primaryAddButtonVisibility) 1 else 0)
        parcel.writeInt(if (helpIconVisibility) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyHomeViewState> = object :
            Parcelable.Creator<FamilyHomeViewState> {
            override fun createFromParcel(parcel: Parcel): FamilyHomeViewState {
                // The !! throws if this slot holds a null list.
                val selectorItems = parcel.createStringArrayList()!!
                val count = parcel.readInt()
                val adapterItems = ArrayList<FamilyHomeItem?>(count)

                repeat(count) {
                    // This class's loader is passed so the item classes can be resolved during
                    // unparceling.
                    adapterItems.add(parcel.readParcelable<FamilyHomeItem>(FamilyHomeViewState::class.java.classLoader))
                }

                val primaryAddButtonVisibility = parcel.readInt() != 0
                val helpIconVisibility = parcel.readInt() != 0
                return FamilyHomeViewState(
                    selectorItems,
                    adapterItems as List<FamilyHomeItem>,
                    primaryAddButtonVisibility,
                    helpIconVisibility
                )
            }

            override fun newArray(size: Int): Array<FamilyHomeViewState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
