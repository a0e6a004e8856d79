/*
 * Carries an invitation link and optional extra text through Android parcels, with the creator
 * reading the fields back in the order writeToParcel wrote them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class InvitationCode(
	val link: String,
	val extra: String? = null
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(link)
		out.writeString(extra)
	}

	class Creator : Parcelable.Creator<InvitationCode> {
		/**
		 * The link is read first and extra second, and extra may come back null.
		 */
		override fun createFromParcel(parcel: Parcel) = InvitationCode(parcel.readString()!!, parcel.readString())

		override fun newArray(size: Int) = arrayOfNulls<InvitationCode>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<InvitationCode> = Creator()
    }
}
