package unnamed

import android.os.Parcel
import android.os.Parcelable

class SbpParameters(
    val payMethod: PaymentOption.Sbp,
    val skuDetails: PaymentProduct,
    val upgradeData: UpgradeData?,
    val isIntroductory: Boolean,
    val productGroup: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel; upgradeData may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(payMethod, flags)
        // Goes through Java serialization and is cast back on read.
        parcel.writeSerializable(skuDetails)
        parcel.writeParcelable(upgradeData, flags)
        parcel.writeInt(if (isIntroductory) 1 else 0)
        parcel.writeString(productGroup)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SbpParameters?> = object : Parcelable.Creator<SbpParameters?> {
            // payMethod and productGroup use !!, so a parcel lacking them throws
            // NullPointerException; upgradeData may stay null.
            override fun createFromParcel(parcel: Parcel): SbpParameters = SbpParameters(
                parcel.readParcelable<PaymentOption.Sbp>(SbpParameters::class.java.classLoader)!!,
                parcel.readSerializable() as PaymentProduct,
                parcel.readParcelable<UpgradeData>(SbpParameters::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<SbpParameters?> = arrayOfNulls(size)
        }
    }
}
