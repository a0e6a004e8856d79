/*
 * Holds a paywall's price labels, promo texts, styling and button visibility, and can be written
 * to and read back from a Parcel. purchaseButtons derives the two-button state from the accent and
 * month prices.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class PaywallPricesState(
    val monthPrice: PriceLabel2 = PriceLabel2(),
    val middlePrice: String = "",
    val accentPrice: PriceLabel = PriceLabel(),
    val accentPromo: String = "",
    val yearDiscount: String = "",
    val type: TextSize = TextSize.SMALL,
    val theme: ButtonVariant2 = ButtonVariant2.DEFAULT,
    val labelTheme: LabelTheme = if (theme == ButtonVariant2.BLUE) LabelTheme.YELLOW else LabelTheme.RED,
    val isMiddleButtonVisible: Boolean = false,
    val isMonthButtonVisible: Boolean = true,
) : Parcelable {

    /** The two purchase buttons (written: the offer screen's): the year's full price first, then the month's. */
    val purchaseButtons: PurchaseButtonsState
        get() = PurchaseButtonsState(accentPrice.secondaryPrice, monthPrice.primaryPrice, true)

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly; enums are written by name and booleans
     * as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        monthPrice.writeToParcel(parcel, flags)
        parcel.writeString(middlePrice)
        accentPrice.writeToParcel(parcel, flags)
        parcel.writeString(accentPromo)
        parcel.writeString(yearDiscount)
        parcel.writeString(type.name)
        parcel.writeString(theme.name)
        parcel.writeString(labelTheme.name)
        parcel.writeInt(if (isMiddleButtonVisible) 1 else 0)
        parcel.writeInt(if (isMonthButtonVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PaywallPricesState> {
        override fun createFromParcel(parcel: Parcel): PaywallPricesState {
            return PaywallPricesState(
                monthPrice = PriceLabel2.CREATOR.createFromParcel(parcel),
                middlePrice = parcel.readString()!!,
                accentPrice = PriceLabel.CREATOR.createFromParcel(parcel),
                accentPromo = parcel.readString()!!,
                yearDiscount = parcel.readString()!!,
                type = TextSize.valueOf(parcel.readString()!!),
                theme = ButtonVariant2.valueOf(parcel.readString()!!),
                labelTheme = LabelTheme.valueOf(parcel.readString()!!),
                isMiddleButtonVisible = parcel.readInt() != 0,
                isMonthButtonVisible = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PaywallPricesState?> = arrayOfNulls(size)
    }
}
