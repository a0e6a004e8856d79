/*
 * Holds the state of a paid offer screen and writes it into an Android Parcel by hand, then
 * rebuilds it. writeToParcel puts the fields in a fixed order, and BeautifulOfferStateCreator
 * reads them back in that same order. The prices model, the feature list and the header go through
 * writeParcelable. That call records each object's class name, which readParcelable uses to find
 * the matching CREATOR. HeaderType is a sealed set of four variants, and each one writes its own
 * payload and has its own creator, so the two sides of each pair must stay in step.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A default instance shows "00" in each timer field, an empty subtitle, the default header and an
 * empty feature list. isGoogleDescription defaults to true and isNewPlacements to false.
 */
data class BeautifulOfferState(
    internal val buttonUiModel: PaywallPricesState = PaywallPricesState(),
    internal val functions:  FeatureList<OfferFunction>
    = emptyFeatureList(),
    internal val headerType: HeaderType = HeaderType.Default,

    internal val subtitle: String = "",

    internal val hoursLeft: String = "00",

    internal val minutesLeft: String = "00",

    internal val secondsLeft: String = "00",

    internal val isNewPlacements: Boolean = false,
    internal val isGoogleDescription: Boolean = true
) : ParcelableState {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in
     * BeautifulOfferStateCreator.createFromParcel exactly. Adding, removing or reordering a field
     * on only one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(buttonUiModel, flags)
            writeParcelable(functions, flags)
            writeParcelable(headerType, flags)
            writeString(subtitle)
            writeString(hoursLeft)
            writeString(minutesLeft)
            writeString(secondsLeft)
            // Booleans are stored as ints. The reader treats any nonzero value as true, so 1
            // becomes true and 0 becomes false.
            writeInt(if (isNewPlacements) 1 else 0)
            writeInt(if (isGoogleDescription) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BeautifulOfferState> = BeautifulOfferStateCreator()
    }

    /**
     * This is a plain class, not a data class, so two instances with the same icon and title are
     * not equal.
     */
    class OfferFunction(
        val icon: Int,
        val title: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The icon int goes first, then the title; OfferFunctionCreator reads them back in that
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {

                writeInt(icon)
                writeString(title)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<OfferFunction> = OfferFunctionCreator()
        }
    }

    /**
     * When written through writeParcelable, the variant is recovered from the recorded class name,
     * so no type tag is written here.
     */
    sealed class HeaderType : Parcelable {

        data object Default : HeaderType() {

            @JvmField
            val CREATOR: Parcelable.Creator<Default> = DefaultHeaderCreator()

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Default has no data of its own, so it writes a fixed int 1 as its payload.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
            override fun toString(): String { return "Default" }

            internal class DefaultHeaderCreator : Parcelable.Creator<Default> {

                override fun createFromParcel(source: Parcel): Default {
                    // Reads and discards the int written by writeToParcel so the parcel position
                    // stays aligned, then returns the singleton.
                    source.readInt()
                    return Default
                }

                override fun newArray(size: Int): Array<Default?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class NewAbsolute(val text: String) : HeaderType() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
            }

            internal class NewAbsoluteHeaderCreator : Parcelable.Creator<NewAbsolute> {

                override fun createFromParcel(source: Parcel): NewAbsolute {
                    // A null string in the parcel makes the non-null assertion throw.
                    return NewAbsolute(source.readString()!!)
                }

                override fun newArray(size: Int): Array<NewAbsolute?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<NewAbsolute> = NewAbsoluteHeaderCreator()
            }
        }

        data class NewPercent(val text : String) : HeaderType() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
            }

            internal class NewPercentHeaderCreator : Parcelable.Creator<NewPercent> {

                override fun createFromParcel(source: Parcel): NewPercent {
                    return NewPercent(source.readString()!!)
                }

                override fun newArray(size: Int): Array<NewPercent?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<NewPercent> = NewPercentHeaderCreator()
            }
        }

        data class NewPrices(
            val oldPrice: String,
            val discountPrice: String
        ) : HeaderType() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    // oldPrice goes first and discountPrice second, matching the constructor
                    // argument order used in createFromParcel.
                    writeString(oldPrice)
                    writeString(discountPrice)
                }
            }

            class NewPricesHeaderCreator : Parcelable.Creator<NewPrices> {

                override fun createFromParcel(source: Parcel): NewPrices {
                    return NewPrices(
                        source.readString()!!,
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<NewPrices?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NewPrices> = NewPricesHeaderCreator()
            }
        }
    }

    private class OfferFunctionCreator : Parcelable.Creator<OfferFunction> {

        override fun createFromParcel(source: Parcel): OfferFunction {
            return OfferFunction(
                source.readInt(),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OfferFunction?> {
            return arrayOfNulls(size)
        }
    }

    private class BeautifulOfferStateCreator : Parcelable.Creator<BeautifulOfferState> {

        /**
         * Each readParcelable resolves the nested class through this class's loader. A null result
         * for any of the three objects, or a null string, fails the non-null assertion and throws.
         */
        override fun createFromParcel(source: Parcel): BeautifulOfferState {
            return BeautifulOfferState(
                source.readParcelable(BeautifulOfferState::class.java.classLoader)!!,
                source.readParcelable(BeautifulOfferState::class.java.classLoader)!!,
                source.readParcelable(BeautifulOfferState::class.java.classLoader)!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BeautifulOfferState?> {
            return arrayOfNulls(size)
        }
    }
}
