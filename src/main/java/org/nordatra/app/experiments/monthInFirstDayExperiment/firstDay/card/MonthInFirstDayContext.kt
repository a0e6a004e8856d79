/*
 * Carries a list of tariffs and a switcher flag between Android components as a Parcelable.
 * writeToParcel writes the tariff count, then each tariff through its own writeToParcel, then the
 * flag as 1 or 0. CREATOR reads these fields back in that same order, so a new field must go in at
 * the same position in both.
 */
package org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.app.tariffsData.data.Tariff

class MonthInFirstDayContext(
    val tariffs: List<Tariff>,
    val withTariffSwitcher: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tariffs.size)
        tariffs.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (withTariffSwitcher) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonthInFirstDayContext> = object : Parcelable.Creator<MonthInFirstDayContext> {
            override fun createFromParcel(parcel: Parcel): MonthInFirstDayContext {
                val tariffsSize = parcel.readInt()
                val tariffs = ArrayList<Tariff>(tariffsSize)
                // Reads exactly as many tariffs as the count written first; the boolean read after
                // them lines up only if each Tariff.CREATOR call consumes what that tariff's
                // writeToParcel wrote.
                repeat(tariffsSize) {
                    tariffs.add(Tariff.CREATOR.createFromParcel(parcel))
                }
                val withTariffSwitcher = parcel.readInt() != 0
                return MonthInFirstDayContext(tariffs, withTariffSwitcher)
            }

            override fun newArray(size: Int): Array<MonthInFirstDayContext?> {
                return arrayOfNulls(size)
            }
        }
    }
}
