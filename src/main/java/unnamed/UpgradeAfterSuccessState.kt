/*
 * Holds a prices state, two feature lists and two strings, and makes them parcelable by hand.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class UpgradeAfterSuccessState(
    val buttonUiModel: PaywallPricesState,
    val premiumFunctions: FeatureList<TitledImage>,
    val functions: FeatureList<FeatureCard>,
    val description: String,
    val discountValue: String
) : ParcelableState {

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(buttonUiModel, flags)
        out.writeParcelable(premiumFunctions, flags)
        out.writeParcelable(functions, flags)
        out.writeString(description)
        out.writeString(discountValue)
    }

    class Creator : Parcelable.Creator<UpgradeAfterSuccessState> {
        /**
         * Reads the fields back in the order they were written; the !! assertions throw if any
         * field comes back null.
         */
        override fun createFromParcel(parcel: Parcel): UpgradeAfterSuccessState {
            return UpgradeAfterSuccessState(
                buttonUiModel = parcel.readParcelable<PaywallPricesState>(UpgradeAfterSuccessState::class.java.classLoader)!!,
                premiumFunctions = parcel.readParcelable<FeatureList<TitledImage>>(UpgradeAfterSuccessState::class.java.classLoader)!!,
                functions = parcel.readParcelable<FeatureList<FeatureCard>>(UpgradeAfterSuccessState::class.java.classLoader)!!,
                description = parcel.readString()!!,
                discountValue = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UpgradeAfterSuccessState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field because Android looks up CREATOR by reflection when it
         * unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeAfterSuccessState> = Creator()
    }


}
