/*
 * Parcelable holder for a paywall trigger and referrer info. writeToParcel writes mode first and
 * then analyticsParams, and the Creator reads them back in that same order. Both sides must change
 * together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class WatchConnectionParams(
    val mode: PaywallTrigger,
    val analyticsParams: ReferrerInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(mode, flags)
        out.writeParcelable(analyticsParams, flags)
    }

    class Creator : Parcelable.Creator<WatchConnectionParams> {
        override fun createFromParcel(parcel: Parcel): WatchConnectionParams {
            // Both reads use !!, so a parcel that yields null for either value throws
            // NullPointerException.
            return WatchConnectionParams(
                mode = parcel.readParcelable(WatchConnectionParams::class.java.classLoader)!!,
                analyticsParams = parcel.readParcelable(WatchConnectionParams::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<WatchConnectionParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatchConnectionParams> = Creator()
    }
}
