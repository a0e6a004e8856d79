/*
 * Holds the display state for a screen that compares two cards, CARE and CARE_WITH_PLUS, and
 * implements ParcelableState with hand-written parcel code so the state can be written to a Parcel
 * and rebuilt from it. CardsViewState writes its own fields and has each nested CardData write
 * itself inline into the same parcel. CardData in turn writes its DropDownFunction inline, while
 * the FeatureList fields go through writeParcelable. A Parcel stores no field names, so every
 * CREATOR must read values in exactly the order its writeToParcel writes them; any added, removed
 * or reordered field has to change on both sides together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CardsViewState(
    val selectedPeriodIndex: Int,
    val discountLabel: String,
    val selectedCard: CardType,
    val careData: CardData,
    val careWithPlusData: CardData,
    val factText: String,
    val buyingButtonText: String,
    val isRestorePurchasesVisible: Boolean,
    val isCloseButtonVisible: Boolean,
    val provenFactDescription: String,
) : ParcelableState {
    /**
     * Content of one card; both cards in CardsViewState use this same type and the same parcel
     * layout.
     */
    data class CardData(
        val title: String,
        val subtitle: String,
        val staticFunctions: FeatureList<StaticFunction>,
        val dropDownFunction: DropDownFunction,
        val yearDiscount: Int?,
    ) : Parcelable {

        data class StaticFunction(
            val iconRes: Int,
            val title: String,
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<StaticFunction> = object : Parcelable.Creator<StaticFunction> {
                    // Reads iconRes, then title, the order writeToParcel writes them; the title is
                    // always written non-null, so the !! holds for parcels written by this class.
                    override fun createFromParcel(inParcel: Parcel) = inParcel.run {
                        StaticFunction(
                            iconRes = readInt(),
                            title = readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<StaticFunction?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Zero means the parcel holds no special objects such as file descriptors; every class
             * here returns 0.
             */
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeInt(iconRes)
                writeString(title)
            }
        }

        /**
         * isOpened is part of the state, so whether the drop-down is expanded is kept when the
         * state is parcelled.
         */
        data class DropDownFunction(
            val isOpened: Boolean,
            val iconRes: Int,
            val title: String,
            val functions: FeatureList<DropDownItem>,
            val displayDescriptionIconRes: Int,
        ) : Parcelable {

            data class DropDownItem(
                val iconRes: Int,
                val title: String,
            ) : Parcelable {

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<DropDownItem> = object : Parcelable.Creator<DropDownItem> {
                        override fun createFromParcel(inParcel: Parcel): DropDownItem = inParcel.run {
                            DropDownItem(readInt(), readString()!!)
                        }

                        override fun newArray(size: Int): Array<DropDownItem?> {
                            return arrayOfNulls(size)
                        }

                    }
                }

                override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                    writeInt(iconRes)
                    writeString(title)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DropDownFunction> = object : Parcelable.Creator<DropDownFunction> {
                    override fun createFromParcel(inParcel: Parcel) = inParcel.run {
                        DropDownFunction(
                            isOpened = readInt() != 0,
                            iconRes = readInt(),
                            title = readString()!!,
                            functions = readParcelable(DropDownFunction::class.java.classLoader)!!,
                            displayDescriptionIconRes = readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<DropDownFunction?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
                writeInt(if (isOpened) 1 else 0)
                writeInt(iconRes)
                writeString(title)
                writeParcelable(functions, flags)
                // Written last, so it must stay the last read in createFromParcel above.
                writeInt(displayDescriptionIconRes)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardData> = object : Parcelable.Creator<CardData> {
                override fun createFromParcel(inParcel: Parcel) = inParcel.run {
                    CardData(
                        title = readString()!!,
                        subtitle = readString()!!,
                        staticFunctions = readParcelable(CardData::class.java.classLoader)!!,
                        dropDownFunction = DropDownFunction.CREATOR.createFromParcel(this),
                        yearDiscount = if (readInt() == 0) {
                            null
                        } else {
                            readInt()
                        }
                    )
                }

                override fun newArray(size: Int): Array<CardData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(title)
            writeString(subtitle)
            writeParcelable(staticFunctions, flags)
            dropDownFunction.writeToParcel(dest, flags)
            if (yearDiscount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(yearDiscount)
            }
        }
    }

    enum class CardType {
        CARE, CARE_WITH_PLUS
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardsViewState> = object : Parcelable.Creator<CardsViewState> {
            override fun createFromParcel(inParcel: Parcel) = inParcel.run {
                CardsViewState(
                    selectedPeriodIndex = readInt(),
                    discountLabel = readString()!!,
                    selectedCard = CardType.valueOf(readString()!!),
                    careData = CardData.CREATOR.createFromParcel(this),
                    careWithPlusData = CardData.CREATOR.createFromParcel(this),
                    factText = readString()!!,
                    buyingButtonText = readString()!!,
                    isRestorePurchasesVisible = readInt() != 0,
                    isCloseButtonVisible = readInt() != 0,
                    provenFactDescription = readString()!!
                )
            }

            override fun newArray(size: Int): Array<CardsViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(selectedPeriodIndex)
        writeString(discountLabel)
        // The tariff is stored by enum name, and valueOf throws IllegalArgumentException on an
        // unknown name. Renaming a CardType constant therefore breaks restoring a state saved under
        // the old name.
        writeString(selectedCard.name)
        // Each card's data is written inline, with no length or type marker, so the reader must
        // consume exactly what CardData wrote before moving to the next field.
        careData.writeToParcel(dest, flags)
        careWithPlusData.writeToParcel(dest, flags)
        writeString(factText)
        writeString(buyingButtonText)
        writeInt(if (isRestorePurchasesVisible) 1 else 0)
        writeInt(if (isCloseButtonVisible) 1 else 0)
        // Last value in the parcel; any new field appended here must also be read after
        // provenFactDescription.
        writeString(provenFactDescription)
    }
}
