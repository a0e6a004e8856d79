/*
 * Carries a child id, a warning and an optional referrer through a Parcel. It writes the three
 * fields in a fixed order, and the creator reads them back in that same order to rebuild the
 * object.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning

internal class ChildWarningArgs(
    val childId: String,
    val warning: ScreenWarning,
    val referrer: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(childId)
        // The warning goes through Java serialization, so the Warning type must be Serializable.
        out.writeSerializable(warning)
        out.writeString(referrer)
    }

    companion object CREATOR : Parcelable.Creator<ChildWarningArgs> {

        override fun createFromParcel(parcel: Parcel): ChildWarningArgs {
            return ChildWarningArgs(
                childId = parcel.readString()!!,
                warning = parcel.readSerializable() as ScreenWarning,
                referrer = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChildWarningArgs?> {
            return arrayOfNulls(size)
        }
    }

}
