package org.nordatra.app.tariffsData.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * One function row of a tariff card: its text and how the row is drawn (FunctionViewHolder).
 */
data class TariffFunction(
    @StringRes val name: Int,
    val type: TariffFunctionType = TariffFunctionType.DEFAULT
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(name)
        parcel.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffFunction> = object : Parcelable.Creator<TariffFunction> {
            override fun createFromParcel(parcel: Parcel): TariffFunction {
                val name = parcel.readInt()
                return TariffFunction(name, TariffFunctionType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<TariffFunction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
