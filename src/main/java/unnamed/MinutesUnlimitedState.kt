/*
 * Carries a title and a list of unlimited-minute items across Parcel boundaries. Each type writes
 * its fields in a fixed order, and its CREATOR reads them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class MinutesUnlimitedState(
    val title: String,
    val items: FeatureList<UnlimitedItem>
) : ParcelableState {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The list goes in as a nested Parcelable, so the creator reads it back with
        // readParcelable and this class's loader.
        parcel.writeParcelable(items, flags)
    }

    class UnlimitedItem(
        val title: String,
        val fullPrice: String,
        val price: String,
        val isChosen: Boolean,
        val label: String,
        val isLargeFullPrice: Boolean,
    ) : android.os.Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.title)
            dest.writeString(this.fullPrice)
            dest.writeString(this.price)
            // Booleans go in as 1 or 0, and the creator maps any nonzero int back to true.
            dest.writeInt(if (this.isChosen) 1 else 0)
            dest.writeString(this.label)
            dest.writeInt(if (this.isLargeFullPrice) 1 else 0)
        }

        object ItemCreator : android.os.Parcelable.Creator<UnlimitedItem> {
            /**
             * Reads must follow writeToParcel's order exactly, and a null string read throws
             * through !!.
             */
            override fun createFromParcel(source: Parcel) = UnlimitedItem(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!,
                source.readInt() != 0,
            )
            override fun newArray(size: Int) = arrayOfNulls<UnlimitedItem>(size)
        }

        companion object {
            @JvmField
            val CREATOR = ItemCreator
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MinutesUnlimitedState> =
            object : Parcelable.Creator<MinutesUnlimitedState> {
                override fun createFromParcel(source: Parcel) =
                    MinutesUnlimitedState(
                        source.readString()!!,
                        source.readParcelable(MinutesUnlimitedState::class.java.classLoader)!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<MinutesUnlimitedState>(size)
            }
    }
}
