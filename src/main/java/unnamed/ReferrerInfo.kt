/*
 * Carries a referrer string and an optional banner type through Android parcels. writeToParcel and
 * createFromParcel must keep the same order: referrer, then bannerType.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

public class ReferrerInfo(
    public val referrer: String,
    public val bannerType: String? = null
) : Parcelable {
    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.referrer)
        out.writeString(this.bannerType)
    }
    public override fun describeContents(): Int = 0

    public companion object {
        @JvmField
        public final val CREATOR: Parcelable.Creator<ReferrerInfo> = object : Parcelable.Creator<ReferrerInfo> {
            // Reads the fields in the order they were written. A null referrer in the parcel makes
            // the !! throw.
            public override fun createFromParcel(parcel: Parcel): ReferrerInfo = ReferrerInfo(parcel.readString()!!, parcel.readString())

            public override fun newArray(size: Int): Array<ReferrerInfo?> = arrayOfNulls(size)
        }
    }
}
