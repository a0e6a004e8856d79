package org.nordatra.app.tariffsData.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A tariff card: its plan id ("care", "care_plus", ...), title, picture and function rows, the
 * store products of its month and year prices (null where the card offers no such period), which
 * prices it shows, its header and details lines, and whether it is the marked one.
 *
 * The cards' contexts write and read tariffs one by one (MonthInFirstDayContext calls
 * writeToParcel and CREATOR itself), so the Parcelable is written out here.
 */
data class Tariff(
    val id: String,
    @StringRes val name: Int,
    @DrawableRes val image: Int,
    val functions: List<TariffFunction>,
    val skuMonth: String? = null,
    val skuYear: String? = null,
    val priceType: TariffPriceType,
    @StringRes val headerId: Int? = null,
    @StringRes val detailsId: Int? = null,
    val isMarked: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(name)
        parcel.writeInt(image)
        parcel.writeInt(functions.size)
        functions.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(skuMonth)
        parcel.writeString(skuYear)
        parcel.writeString(priceType.name)
        parcel.writeValue(headerId)
        parcel.writeValue(detailsId)
        parcel.writeInt(if (isMarked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tariff> = object : Parcelable.Creator<Tariff> {
            override fun createFromParcel(parcel: Parcel): Tariff {
                val id = parcel.readString().orEmpty()
                val name = parcel.readInt()
                val image = parcel.readInt()
                val functionsSize = parcel.readInt()
                val functions = ArrayList<TariffFunction>(functionsSize)
                repeat(functionsSize) {
                    functions.add(TariffFunction.CREATOR.createFromParcel(parcel))
                }
                return Tariff(
                    id = id,
                    name = name,
                    image = image,
                    functions = functions,
                    skuMonth = parcel.readString(),
                    skuYear = parcel.readString(),
                    priceType = TariffPriceType.valueOf(parcel.readString()!!),
                    headerId = parcel.readValue(Int::class.java.classLoader) as Int?,
                    detailsId = parcel.readValue(Int::class.java.classLoader) as Int?,
                    isMarked = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Tariff?> {
                return arrayOfNulls(size)
            }
        }
    }
}
