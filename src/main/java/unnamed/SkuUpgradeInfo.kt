/*
 * A Parcelable bundle of a payment product, an introductory flag and optional upgrade data.
 * writeToParcel and createFromParcel must keep the same order: the serializable product, then the
 * int flag, then the parcelable upgrade data.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class SkuUpgradeInfo(
    val skuDetails: PaymentProduct,
    val isIntroductory: Boolean,
    val upgradeData: UpgradeData?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(this.skuDetails)
        // The Boolean is written as 1 or 0, and on reading any non-zero value counts as true.
        out.writeInt(if (this.isIntroductory) 1 else 0)
        out.writeParcelable(this.upgradeData, flags)
    }

    class SkuUpgradeInfoCreator : Parcelable.Creator<SkuUpgradeInfo> {
        override fun createFromParcel(parcel: Parcel): SkuUpgradeInfo {
            val skuDetails = parcel.readSerializable() as PaymentProduct
            val isIntroductory = parcel.readInt() != 0
            // SkuUpgradeInfo's own class loader is handed to readParcelable to load the
            // UpgradeData class.
            val upgradeData = parcel.readParcelable<UpgradeData>(
                SkuUpgradeInfo::class.java.classLoader
            )
            return SkuUpgradeInfo(skuDetails, isIntroductory, upgradeData)
        }

        override fun newArray(size: Int): Array<SkuUpgradeInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkuUpgradeInfo> =
            SkuUpgradeInfoCreator()
    }
}
