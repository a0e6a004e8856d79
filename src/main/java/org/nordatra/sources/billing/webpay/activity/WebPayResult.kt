/*
 * Carries a web payment outcome, its contract id and an optional payload through a Bundle. The
 * enum is written by name, so createFromParcel must read in the same order: name, contract id,
 * data. An unrecognised name makes valueOf throw.
 */
package org.nordatra.sources.billing.webpay.activity

import android.os.Parcel
import android.os.Parcelable

internal class WebPayResult(
    val result: ResultCode,
    val contractId: Int,
    val data: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(result.name)
        out.writeInt(contractId)
        out.writeString(data)
    }

    override fun describeContents(): Int = 0

    enum class ResultCode {
        SUCCESS, CANCELED, FAILURE
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebPayResult> {
            override fun createFromParcel(parcel: Parcel) = WebPayResult(
                ResultCode.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<WebPayResult>(size)
        }
    }
}
