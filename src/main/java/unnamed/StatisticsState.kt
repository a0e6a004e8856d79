/*
 * Holds a premium flag, the selected plan button and the price texts for the year and month
 * buttons, and writes them to a Parcel by hand. StatisticsState writes its own two fields and then
 * calls each nested state's writeToParcel. Its creator reads them back in the same order and
 * passes the same parcel to the nested creators, so each one consumes only its own strings. Any
 * change to the write order must be made in the matching creator as well.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class StatisticsState(
    val isPremium: Boolean,
    val selectedButton: SelectedButton = SelectedButton.YEAR,
    val yearButtonState: YearButtonState = YearButtonState(),
    val monthButtonState: MonthButtonState = MonthButtonState(),
) : UiState {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no boolean write here, so the flag goes in as 1 or 0, and the creator treats
        // any non-zero value as true.
        parcel.writeInt(if (isPremium) 1 else 0)
        // Stored by constant name and restored with valueOf, so renaming YEAR or MONTH makes
        // parcels written earlier throw IllegalArgumentException.
        parcel.writeString(selectedButton.name)
        yearButtonState.writeToParcel(parcel, flags)
        monthButtonState.writeToParcel(parcel, flags)
    }

    /**
     * Zero because none of the fields hold file descriptors.
     */
    override fun describeContents(): Int = 0

    enum class SelectedButton {
        YEAR, MONTH
    }

    data class YearButtonState(
        val fullPrice: String = "",
        val perMonthPrice: String = "",
        val label: String = "",
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<YearButtonState> = YearButtonStateCreator()
        }

        class YearButtonStateCreator : Parcelable.Creator<YearButtonState> {
            /**
             * Reads the three strings in the order writeToParcel wrote them; the !! holds because
             * every field is a non-null String.
             */
            override fun createFromParcel(parcel: Parcel): YearButtonState {
                return YearButtonState(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<YearButtonState?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fullPrice)
            parcel.writeString(perMonthPrice)
            parcel.writeString(label)
        }

        override fun describeContents(): Int = 0
    }

    data class MonthButtonState(
        val price: String = "",
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MonthButtonState> = MonthButtonStateCreator()
        }

        class MonthButtonStateCreator : Parcelable.Creator<MonthButtonState> {
            override fun createFromParcel(parcel: Parcel): MonthButtonState {
                return MonthButtonState(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MonthButtonState?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(price)
        }

        override fun describeContents(): Int = 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatisticsState> = StatisticsStateCreator()
    }

    class StatisticsStateCreator : Parcelable.Creator<StatisticsState> {
        override fun createFromParcel(parcel: Parcel): StatisticsState {
            return StatisticsState(
                parcel.readInt() != 0,
                StatisticsState.SelectedButton.valueOf(parcel.readString()!!),
                YearButtonState.CREATOR.createFromParcel(parcel),
                MonthButtonState.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<StatisticsState?> {
            return arrayOfNulls(size)
        }
    }
}
