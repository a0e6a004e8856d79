/*
 * Holds the texts, timer and gradient a promo screen shows, and writes them to a Parcel and reads
 * them back. writeToParcel and CREATOR.createFromParcel must keep the same field order: five
 * strings, then the nested TimerState's three strings, then the gradient stored by its enum name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PromoViewState(
    val tariffTitle: String,
    val sale: String,
    val priceWithDiscount: String,
    val fullPriceYearText: String?,
    val buttonText: String,
    val timerState: TimerState,
    val promoGradient: PromoGradient
) : ParcelableState {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tariffTitle)
        out.writeString(sale)
        out.writeString(priceWithDiscount)
        out.writeString(fullPriceYearText)
        out.writeString(buttonText)
        // The timer writes its fields inline with no marker, so TimerState.createFromParcel must
        // be called at the same position when reading.
        timerState.writeToParcel(out, flags)
        out.writeString(promoGradient.name)
    }

    data class TimerState(
        val hours: String,
        val minutes: String,
        val seconds: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(hours)
            out.writeString(minutes)
            out.writeString(seconds)
        }

        companion object CREATOR : Parcelable.Creator<TimerState> {
            /**
             * Reads hours, minutes and seconds in the order writeToParcel wrote them; a null
             * string throws through !!.
             */
            override fun createFromParcel(parcel: Parcel) = TimerState(
                hours = parcel.readString()!!,
                minutes = parcel.readString()!!,
                seconds = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<TimerState>(size)
        }
    }

    /**
     * Stored by name, so renaming a constant makes parcels holding the old name fail in valueOf.
     */
    enum class PromoGradient {
        FIRST,
        SECOND,
        THIRD
    }

    companion object CREATOR : Parcelable.Creator<PromoViewState> {
        /**
         * Reads in the exact order writeToParcel wrote. Every string but fullPriceYearText is
         * forced non-null with !!, and valueOf throws for a name not in PromoGradient.
         */
        override fun createFromParcel(parcel: Parcel) = PromoViewState(
            tariffTitle = parcel.readString()!!,
            sale = parcel.readString()!!,
            priceWithDiscount = parcel.readString()!!,
            fullPriceYearText = parcel.readString(),
            buttonText = parcel.readString()!!,
            timerState = TimerState.createFromParcel(parcel),
            promoGradient = PromoGradient.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<PromoViewState>(size)
    }

}
