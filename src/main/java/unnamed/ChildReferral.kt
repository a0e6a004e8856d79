/*
 * Carries a Child and a referrer string through an Android Parcel, writing the child as a
 * Serializable and then the referrer, and reading them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.family.parent.Child

class ChildReferral(
    val child: Child,
    val referrer: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(child)
        out.writeString(referrer)
    }

    companion object CREATOR : Parcelable.Creator<ChildReferral> {
        override fun createFromParcel(parcel: Parcel): ChildReferral {
            return ChildReferral(parcel.readSerializable() as Child, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ChildReferral?> {
            return arrayOfNulls(size)
        }
    }
}
