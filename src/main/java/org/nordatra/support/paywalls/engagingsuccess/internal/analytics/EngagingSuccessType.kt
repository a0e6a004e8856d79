/*
 * Folds four purchase flags into one of five private categories plus a separate upgrade flag, and
 * the read-only properties derive the flags back from that category. As a Parcelable it writes the
 * upgrade flag as an int and then the category name, and its creator reads them back in that order
 * through the private primary constructor.
 */
package org.nordatra.support.paywalls.engagingsuccess.internal.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
internal class EngagingSuccessType private constructor(
    val isUpgrade: Boolean,
    private val value: EngagingSuccessTypeValue
) : Parcelable {

    @Serializable
    @Keep
    private enum class EngagingSuccessTypeValue {
        MINUTES,
        FAMILY_CARE,
        FAMILY_PREMIUM,
        ONE_LICENSE_CARE,
        ONE_LICENSE_PREMIUM
    }

    /**
     * Defaults to a non-upgrade one-license care type, so isPremium, isMinutes and isFamily all
     * read false.
     */
    constructor() : this(false, EngagingSuccessTypeValue.ONE_LICENSE_CARE)

    /**
     * isMinutes wins over the other flags, so (isPremium=true, isMinutes=true, isFamily=true)
     * yields MINUTES, after which isPremium and isFamily both read false; otherwise isFamily picks
     * the family pair and isPremium picks within it.
     */
    constructor(
        isPremium: Boolean,
        isMinutes: Boolean,
        isUpgrade: Boolean,
        isFamily: Boolean
    ) : this(
        isUpgrade = isUpgrade,
        value = when {
            isMinutes -> EngagingSuccessTypeValue.MINUTES
            isFamily -> if (isPremium) {
                EngagingSuccessTypeValue.FAMILY_PREMIUM
            } else EngagingSuccessTypeValue.FAMILY_CARE
            else -> if (isPremium) {
                EngagingSuccessTypeValue.ONE_LICENSE_PREMIUM
            } else EngagingSuccessTypeValue.ONE_LICENSE_CARE
        }
    )

    val isPremium: Boolean
        get() = value in listOf(
            EngagingSuccessTypeValue.FAMILY_PREMIUM,
            EngagingSuccessTypeValue.ONE_LICENSE_PREMIUM
        )

    val isMinutes: Boolean
        get() = value == EngagingSuccessTypeValue.MINUTES

    val isFamily: Boolean
        get() = value in listOf(
            EngagingSuccessTypeValue.FAMILY_CARE,
            EngagingSuccessTypeValue.FAMILY_PREMIUM
        )

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel: the int first, then the enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(if (isUpgrade) 1 else 0)
            writeString(value.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<org.nordatra.support.paywalls.engagingsuccess.internal.analytics.EngagingSuccessType> =
            object : Parcelable.Creator<org.nordatra.support.paywalls.engagingsuccess.internal.analytics.EngagingSuccessType> {
                override fun createFromParcel(parcel: Parcel): EngagingSuccessType {
                    return with(parcel) {
                        // valueOf throws if the stored name matches no constant, and a null string
                        // fails the non-null assertion, so renaming a constant breaks reading
                        // parcels written under the old name.
                        EngagingSuccessType(
                            isUpgrade = readInt() != 0,
                            value = EngagingSuccessTypeValue.valueOf(readString()!!)
                        )
                    }
                }

                override fun newArray(size: Int): Array<EngagingSuccessType?> {
                    return arrayOfNulls(size)
                }
            }
    }
    // endregion
}
