/*
 * Holds a set of price groups with an optional lower and upper bound, and carries it across
 * Android Parcels. The companion builds either every group or the groups within a level range. The
 * parcel reader must consume fields in exactly the order writeToParcel produces them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class GroupRange(
    val groups: List<PriceGroup>,
    val minGroup: PriceGroup? = null,
    val maxGroup: PriceGroup? = null
) : Parcelable {
    companion object {
        /**
         * No bounds are set here, so minGroup and maxGroup stay null.
         */
        fun allGroups() = GroupRange(groups = PriceGroup.values().toList())

        /**
         * For example, ofRange(2, 4) keeps groups whose level is 2, 3 or 4. If from is greater
         * than to, the list is empty, but both bounds are still looked up.
         */
        fun ofRange(from: Int, to: Int): GroupRange {
            val list = PriceGroup.values().filter { it.level in from..to }
            return GroupRange(
                groups = list,
                minGroup = PriceGroup.fromLevel(from),
                maxGroup = PriceGroup.fromLevel(to),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupRange> {

            // The parcel layout is: a count, followed by that many enum names, then for each bound
            // a 0/1 flag with its name written only when the flag is 1.
            override fun createFromParcel(parcel: Parcel): GroupRange {
                return GroupRange(
                    ArrayList<PriceGroup>().apply {
                        repeat(parcel.readInt()) {
                            // Enum valueOf throws if a parcelled name no longer matches a
                            // PriceGroup constant.
                            add(PriceGroup.valueOf(parcel.readString()!!))
                        }
                    },
                    if (parcel.readInt() == 0) null
                    else PriceGroup.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null
                    else PriceGroup.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<GroupRange?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enum names are stored rather than ordinals, so reordering PriceGroup constants does not
     * change how a parcel decodes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groups.size)
        groups.forEach { parcel.writeString(it.name) }
        // The 0 flag marks a null bound, so the reader knows not to read a string after it.
        if (minGroup == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(minGroup.name)
        }
        if (maxGroup == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(maxGroup.name)
        }
    }
}
