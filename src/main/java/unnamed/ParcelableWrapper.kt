/*
 * Wraps a single TargetKey so it can travel through a Parcel. writeToParcel stores the key as a
 * nested parcelable, and the creator reads it back using this class's class loader.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableWrapper(val from: TargetKey) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(from, flags)
    }

    class ParcelableWrapperCreator : Parcelable.Creator<ParcelableWrapper> {
        override fun createFromParcel(parcel: Parcel): ParcelableWrapper {
            // If the parcel holds null where the key is expected, the !! throws a
            // NullPointerException.
            return ParcelableWrapper(
                from = parcel.readParcelable(ParcelableWrapper::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ParcelableWrapper?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableWrapper> = ParcelableWrapperCreator()
    }
}
