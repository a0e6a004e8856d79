/*
 * Carries what the buy-minutes screen needs across a Parcel: the products offered, the referrer
 * and source labels, and the discounted products. writeToParcel and createFromParcel must keep the
 * same field order. Each list is written as its size followed by each item as a Serializable.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.common

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.billing.domain.external.AppSkuDetails

class BuyLiveMinutesContext(
    val productsToPurchase: List<AppSkuDetails>,
    val referrer: String,
    val from : String,
    val productsWithDiscount : List<AppSkuDetails>
) : Parcelable {

    override fun describeContents() : Int = 0

    override fun writeToParcel(out : Parcel, flags : Int) = with(out) {
        writeInt(productsToPurchase.size)
        productsToPurchase.forEach { writeSerializable(it) }
        writeString(referrer)
        writeString(from)
        writeInt(productsWithDiscount.size)
        productsWithDiscount.forEach { writeSerializable(it) }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BuyLiveMinutesContext> {
            override fun newArray(size : Int) = arrayOfNulls<BuyLiveMinutesContext>(size)

            override fun createFromParcel(parcel : Parcel) = with(parcel) {
                // Reads fields back in the order they were written. A null string fails at !!, and
                // each item is cast back to AppSkuDetails, so every written item must be a
                // serializable AppSkuDetails.
                BuyLiveMinutesContext(
                    List(readInt()) { readSerializable() as AppSkuDetails },
                    readString()!!,
                    readString()!!,
                    List(readInt()) { readSerializable() as AppSkuDetails },
                )
            }
        }
    }
}
