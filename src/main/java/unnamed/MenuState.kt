/*
 * Parcelable screen state holding settings rows. writeToParcel writes the row count, then each
 * row. CREATOR reads them back in exactly that order, so the two must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class MenuState(
    val items: List<SettingsRow> = emptyList()
) : ParcelableState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuState> = object : Parcelable.Creator<MenuState> {
            override fun createFromParcel(parcel: Parcel): MenuState {
                val size = parcel.readInt()

                // Each row is read with this class's class loader. The unchecked cast reuses the
                // list as is, so its elements are whatever readParcelable returned.
                val items = ArrayList<SettingsRow?>(size)
                repeat(size) {
                    items.add(parcel.readParcelable(MenuState::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                val rows = items as List<SettingsRow>
                return MenuState(
                    items = rows
                )
            }

            override fun newArray(i: Int): Array<MenuState?> {
                return arrayOfNulls(i)
            }
        }
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        for (item in items) {
            parcel.writeParcelable(item, flags)
        }
    }
}
