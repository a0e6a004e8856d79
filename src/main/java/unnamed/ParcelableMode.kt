/*
 * Wraps an AccountFlowMode so it can travel in a Parcel. Only the constant's name is written, and
 * the mode is rebuilt with valueOf.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

public class ParcelableMode public constructor(
        public val mode: AccountFlowMode
) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.mode.name)
    }

    public class Creator : Parcelable.Creator<ParcelableMode> {
        /**
         * A missing or unknown name throws here instead of giving a default mode.
         */
        public override fun createFromParcel(parcel: Parcel): ParcelableMode =
                ParcelableMode(AccountFlowMode.valueOf(parcel.readString()!!))

        public override fun newArray(size: Int): Array<ParcelableMode?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ParcelableMode> = ParcelableMode.Creator()
    }
}
