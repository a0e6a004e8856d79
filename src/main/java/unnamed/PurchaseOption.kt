/*
 * A sealed family of Parcelable purchase choices. UpgradeOption carries a contract type, a
 * proration strategy and a premium flag, and PromotionOption carries two flags. Each writeToParcel
 * writes its fields in a fixed order, and the matching Creator reads them back in that same order.
 * Enums travel by name and booleans as 1 or 0.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

sealed interface PurchaseOption : Parcelable {

    /**
     * Left unset, strategy charges a prorated price and the upgrade is not to premium.
     */
    class UpgradeOption(
        val contract: ContractType,
        val strategy: ProrationStrategy = ProrationStrategy.IMMEDIATE_AND_CHARGE_PRORATED_PRICE,
        val isUpgradeToPremium: Boolean = false
    ) : PurchaseOption {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The order contract, strategy, flag must match the reads in UpgradeOptionCreator.
            out.writeString(contract.name)
            out.writeString(strategy.name)
            out.writeInt(if (isUpgradeToPremium) 1 else 0)

        }

        class UpgradeOptionCreator : Parcelable.Creator<UpgradeOption> {
            override fun createFromParcel(parcel: Parcel): UpgradeOption {
                // valueOf throws if the stored name is no longer a constant of the enum, and any
                // nonzero int reads back as true.
                return UpgradeOption(
                    ContractType.valueOf(parcel.readString()!!),
                    ProrationStrategy.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UpgradeOption?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpgradeOption> = UpgradeOptionCreator()
        }
    }

    class PromotionOption(
        val isPromotion: Boolean = false,
        val isIntroductory: Boolean = false
    ) : PurchaseOption {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written as isPromotion then isIntroductory, the order PromotionOptionCreator reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isPromotion) 1 else 0)
            out.writeInt(if (isIntroductory) 1 else 0)
        }

        class PromotionOptionCreator : Parcelable.Creator<PromotionOption> {
            override fun createFromParcel(parcel: Parcel): PromotionOption {
                // The first int becomes isPromotion and the second isIntroductory, so swapping
                // either side mixes up the flags.
                return PromotionOption(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PromotionOption?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PromotionOption> = PromotionOptionCreator()
        }
    }

    /**
     * Names are what get parcelled, so renaming a constant changes what valueOf accepts.
     */
    enum class ProrationStrategy {
        IMMEDIATE_AND_CHARGE_PRORATED_PRICE,
        IMMEDIATE_AND_CHARGE_FULL_PRICE,
    }

    enum class ContractType { LICENSE, MINUTES }
}
