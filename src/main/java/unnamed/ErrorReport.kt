/*
 * Carries an error message, a launch target and an entry point through Android parcels. It writes
 * the three values as strings and rebuilds them through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ErrorReport(
    val errorText: String,
    private val type: LaunchTarget,
    val referrer: EntryPoint,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(errorText)
        // Enums are written by name, so valueOf throws when it reads a name that no longer matches
        // a constant.
        out.writeString(type.name)
        out.writeString(referrer.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorReport> = ErrorReportCreator()
    }

    class ErrorReportCreator : Parcelable.Creator<ErrorReport> {
        override fun createFromParcel(parcel: Parcel): ErrorReport {
            // Reads in the same order that writeToParcel writes. A null string throws at !!, and
            // an unknown name throws from valueOf.
            return ErrorReport(
                parcel.readString()!!,
                LaunchTarget.valueOf(parcel.readString()!!),
                EntryPoint.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<ErrorReport?> {
            return arrayOfNulls(size)
        }

    }
}
