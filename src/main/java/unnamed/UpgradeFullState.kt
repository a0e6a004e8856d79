/*
 * Parcelable snapshot of the upgrade screen: pricing state, two feature lists, an optional
 * description and a dark-style flag. writeToParcel and CREATOR must handle the fields in the same
 * order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class UpgradeFullState(
    val buttonUiModel: PaywallPricesState,
    val premiumFunctions: FeatureList<TitledImage>,
    val functions: FeatureList<FeatureCard>,
    val description: String?,
    val isDarkStyle: Boolean
) : ParcelableState {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(buttonUiModel, flags)
        out.writeParcelable(premiumFunctions, flags)
        out.writeParcelable(functions, flags)
        out.writeString(description)
        // The Boolean is written as 1 or 0, and on reading any nonzero int counts as true.
        out.writeInt(if (isDarkStyle) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeFullState> =
            object : Parcelable.Creator<UpgradeFullState> {
                override fun createFromParcel(parcel: Parcel): UpgradeFullState {
                    // The three parcelables are force-unwrapped, so a null for any of them throws
                    // NullPointerException on restore; only description may be null.
                    return UpgradeFullState(
                        parcel.readParcelable<PaywallPricesState>(UpgradeFullState::class.java.classLoader)!!,
                        parcel.readParcelable<FeatureList<TitledImage>>(UpgradeFullState::class.java.classLoader)!!,
                        parcel.readParcelable<FeatureList<FeatureCard>>(UpgradeFullState::class.java.classLoader)!!,
                        parcel.readString(),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<UpgradeFullState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
