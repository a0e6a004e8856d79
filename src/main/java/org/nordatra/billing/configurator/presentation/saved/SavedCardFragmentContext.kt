/*
 * Carries a saved card payment method and a SKU through a Parcel. The card is written first and
 * the SKU second, so the creator reads them back in that order.
 */
package org.nordatra.billing.configurator.presentation.saved

import android.os.Parcel
import android.os.Parcelable

import org.nordatra.billing.configurator.domain.PayMethod

class SavedCardFragmentContext(
    val savedCardMethod: PayMethod.SavedCard,
    val sku: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        savedCardMethod.writeToParcel(out, flags)
        out.writeString(sku)
    }

    companion object CREATOR : Parcelable.Creator<SavedCardFragmentContext> {
        /**
         * Reads must follow the order used in writeToParcel. A null SKU string in the parcel
         * throws here.
         */
        override fun createFromParcel(parcel: Parcel) = SavedCardFragmentContext(
            PayMethod.SavedCard.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SavedCardFragmentContext?>(size)
    }

}
