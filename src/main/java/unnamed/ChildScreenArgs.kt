/*
 * Carries a child id and a protection-level flag between screens as a Parcelable, so writeToParcel
 * and ParcelCreator must read and write the fields in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ChildScreenArgs(
	val childId: String,
	val isFromProtectionLevel: Boolean
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChildScreenArgs> = ParcelCreator()
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(childId)
		// The Boolean travels as an int, 1 for true, and reading treats any nonzero value as true.
		parcel.writeInt(if (isFromProtectionLevel) 1 else 0)
	}

	class ParcelCreator : Parcelable.Creator<ChildScreenArgs> {
		override fun createFromParcel(parcel: Parcel): ChildScreenArgs {
			return ChildScreenArgs(
				parcel.readString()!!,
				parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<ChildScreenArgs?> {
			return arrayOfNulls(size)
		}
	}
}
