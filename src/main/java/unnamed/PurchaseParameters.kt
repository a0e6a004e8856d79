package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the purchase screen is opened for: buying a product, or restoring the store's purchases. */
sealed interface PurchaseParameters : Parcelable {

    /**
     * A purchase of [sku]; [purchaseOption] says whether it upgrades a contract or is a promotion,
     * [ar], [type] and [product] name the screen, the paywall type and the product in the analytics.
     */
    class BaseParameters(
        val sku: String,
        val purchaseOption: PurchaseOption? = null,
        val ar: String = "",
        val type: String = "",
        val product: String = "",
    ) : PurchaseParameters {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(sku)
            dest.writeParcelable(purchaseOption, flags)
            dest.writeString(ar)
            dest.writeString(type)
            dest.writeString(product)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BaseParameters> = object : Parcelable.Creator<BaseParameters> {
                override fun createFromParcel(source: Parcel) = BaseParameters(
                    source.readString()!!,
                    source.readParcelable(PurchaseOption::class.java.classLoader),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<BaseParameters>(size)
            }
        }
    }

    /** Restores the purchases the store holds for this account. */
    @Parcelize
    data object Restore : PurchaseParameters
}
