/*
 * Defines a closed set of Parcelable trigger values, each holding the flags, counts or source
 * string of one variant so that it can be written to a Parcel and rebuilt. Each variant's
 * writeToParcel and its CREATOR must handle the same fields in the same order and with the same
 * types; changing one side alone shifts every later read. Booleans are written as ints, 1 or 0,
 * and any nonzero int reads back as true. Variants without state are data objects that write one
 * placeholder int and restore their single instance.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Because the interface is sealed, a when over PaywallTrigger can cover every variant
 * exhaustively; the interface defines no CREATOR, so each variant supplies its own.
 */
sealed interface PaywallTrigger : Parcelable {
    /**
     * Optional source string. MinutesFrom derives it from its enum, while UpgradeFlags,
     * PremiumFirstOpen and FromSource store it as a field; every other variant returns null.
     */
    val from: String?

    class MinutesSubscription(val isMinutesSubscription: Boolean) : PaywallTrigger {
        // Always null here; only the flag is parceled.
        override val from: String?
            get() = null

        // Returns 0 because no file descriptors are written into the parcel; every variant does
        // the same.
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // true is written as 1 and false as 0, and the creator treats any nonzero int as true.
            dest.writeInt(if (isMinutesSubscription) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MinutesSubscription> = MinutesSubscriptionCreator()

            private class MinutesSubscriptionCreator : Parcelable.Creator<MinutesSubscription> {
                override fun createFromParcel(parcel: Parcel): MinutesSubscription {
                    // Reads the single int that writeToParcel wrote; reading a different type or
                    // count here would misalign the parcel for whatever follows.
                    val minutesSubscription = parcel.readInt()
                    return MinutesSubscription(isMinutesSubscription = minutesSubscription != 0)
                }

                // Returns an array of size nulls, as the Parcelable.Creator contract requires;
                // every creator below does the same.
                override fun newArray(size: Int): Array<MinutesSubscription?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Wraps one MinutesFromType; that constant is its only state, and from is computed from it on
     * each access.
     */
    class MinutesFrom(val minutesFrom: MinutesFromType) : PaywallTrigger {
        /**
         * Uses the constant's value string, so MinutesFromType.NO_MINUTES gives "no_minutes".
         */
        override val from: String
            get() = minutesFrom.value

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the constant's name, such as "ABOUT_END", and not its value
            // "minutes_about_to_end", because the creator rebuilds the constant with valueOf,
            // which matches names.
            dest.writeString(minutesFrom.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MinutesFrom> = MinutesFromCreator()

            private class MinutesFromCreator : Parcelable.Creator<MinutesFrom> {
                override fun createFromParcel(parcel: Parcel): MinutesFrom {
                    // A null string throws NullPointerException at the !!, and a name with no
                    // matching constant makes valueOf throw IllegalArgumentException, so the
                    // written name must exist in MinutesFromType when it is read.
                    val type = parcel.readString()!!
                    return MinutesFrom(
                        minutesFrom = MinutesFromType.valueOf(type)
                    )
                }

                override fun newArray(size: Int): Array<MinutesFrom?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries an optional source and four independent flags; the secondary constructors fill in
     * the missing flags with false.
     */
    class UpgradeFlags(
        override val from: String?,
        val isPremium: Boolean,
        val isMinutes: Boolean,
        val isUpgrade: Boolean,
        val isSaved: Boolean,
    ) : PaywallTrigger {
        /**
         * Leaves out isSaved, which becomes false.
         */
        constructor(from: String?, isPremium: Boolean, isMinutes: Boolean, isUpgrade: Boolean) :
            this(from, isPremium, isMinutes, isUpgrade, false)

        /**
         * Builds a trigger with only isSaved set, so from is null and isPremium, isMinutes and
         * isUpgrade are all false.
         */
        constructor(isSaved: Boolean) : this(null, false, false, false, isSaved)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // from may be null; writeString records null and the creator's readString returns
            // null, so the nullability survives the round trip.
            dest.writeString(from)
            dest.writeInt(if (isPremium) 1 else 0)
            dest.writeInt(if (isMinutes) 1 else 0)
            dest.writeInt(if (isUpgrade) 1 else 0)
            dest.writeInt(if (isSaved) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpgradeFlags> = UpgradeFlagsCreator()

            private class UpgradeFlagsCreator : Parcelable.Creator<UpgradeFlags> {
                override fun createFromParcel(parcel: Parcel): UpgradeFlags {
                    // Named arguments are evaluated in the order they are written, which matches
                    // the write order: from, isPremium, isMinutes, isUpgrade, isSaved.
                    return UpgradeFlags(
                        from = parcel.readString(),
                        isPremium = parcel.readInt() != 0,
                        isMinutes = parcel.readInt() != 0,
                        isUpgrade = parcel.readInt() != 0,
                        isSaved = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<UpgradeFlags?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Unlike UpgradeFlags, from is non-null here, and isFirstOpen is false when it is left out.
     */
    class PremiumFirstOpen(
        val isPremium: Boolean,
        override val from: String,
        val isFirstOpen: Boolean = false,
    ) : PaywallTrigger {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The order here is isPremium, from, isFirstOpen, which differs from UpgradeFlags,
            // where from comes first.
            dest.writeInt(if (isPremium) 1 else 0)
            dest.writeString(from)
            dest.writeInt(if (isFirstOpen) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PremiumFirstOpen> = PremiumFirstOpenCreator()

            private class PremiumFirstOpenCreator : Parcelable.Creator<PremiumFirstOpen> {
                override fun createFromParcel(parcel: Parcel): PremiumFirstOpen {
                    return PremiumFirstOpen(
                        isPremium = parcel.readInt() != 0,
                        from = parcel.readString()!!,
                        isFirstOpen = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<PremiumFirstOpen?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A stateless singleton; as a data object it gets equals, hashCode and a toString that returns
     * its name.
     */
    data object NEntrance : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a placeholder int that the creator reads and discards; its value is never
            // used.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NEntrance> = NEntranceCreator()

        private class NEntranceCreator : Parcelable.Creator<NEntrance> {
            override fun createFromParcel(parcel: Parcel): NEntrance {
                // Consumes the placeholder so that reads after this object start at the correct
                // parcel position.
                parcel.readInt()
                // Returns the existing instance instead of a new one, so identity checks and when
                // branches on the object still match after unparceling.
                return NEntrance
            }

            override fun newArray(size: Int): Array<NEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Has the same layout as NEntrance: one int is written and one int is skipped on read.
     */
    data object Subscription : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = SubscriptionCreator()

        private class SubscriptionCreator : Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel): Subscription {
                parcel.readInt()
                return Subscription
            }

            override fun newArray(size: Int): Array<Subscription?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object BeforeFullReg : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BeforeFullReg> = BeforeFullRegCreator()

        private class BeforeFullRegCreator : Parcelable.Creator<BeforeFullReg> {
            override fun createFromParcel(parcel: Parcel): BeforeFullReg {
                // Without this read, a field parceled after this object would begin at the
                // placeholder and be read wrongly.
                parcel.readInt()
                return BeforeFullReg
            }

            override fun newArray(size: Int): Array<BeforeFullReg?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object UpgradeFull : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeFull> = UpgradeFullCreator()

        private class UpgradeFullCreator : Parcelable.Creator<UpgradeFull> {
            override fun createFromParcel(parcel: Parcel): UpgradeFull {
                parcel.readInt()
                return UpgradeFull
            }

            override fun newArray(size: Int): Array<UpgradeFull?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object UpgradeAfterSuccess : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeAfterSuccess> = UpgradeAfterSuccessCreator()

        private class UpgradeAfterSuccessCreator : Parcelable.Creator<UpgradeAfterSuccess> {
            override fun createFromParcel(parcel: Parcel): UpgradeAfterSuccess {
                parcel.readInt()
                return UpgradeAfterSuccess
            }

            override fun newArray(size: Int): Array<UpgradeAfterSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object UpgradeToYear : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeToYear> = UpgradeToYearCreator()

        private class UpgradeToYearCreator : Parcelable.Creator<UpgradeToYear> {
            override fun createFromParcel(parcel: Parcel): UpgradeToYear {
                parcel.readInt()
                return UpgradeToYear
            }

            override fun newArray(size: Int): Array<UpgradeToYear?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object WatchLicense : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WatchLicense> = WatchLicenseCreator()

        private class WatchLicenseCreator : Parcelable.Creator<WatchLicense> {
            override fun createFromParcel(parcel: Parcel): WatchLicense {
                parcel.readInt()
                return WatchLicense
            }

            override fun newArray(size: Int): Array<WatchLicense?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object WatchOnboarding : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WatchOnboarding> = WatchOnboardingCreator()

        private class WatchOnboardingCreator : Parcelable.Creator<WatchOnboarding> {
            override fun createFromParcel(parcel: Parcel): WatchOnboarding {
                parcel.readInt()
                return WatchOnboarding
            }

            override fun newArray(size: Int): Array<WatchOnboarding?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds two counts with no range check; negative or zero values are parceled unchanged.
     */
    class RoutesCount(val todayRoutesCount: Int, val weekRoutesCount: Int) : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // today is written before week, and the creator reads them in that same order.
            dest.writeInt(todayRoutesCount)
            dest.writeInt(weekRoutesCount)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RoutesCount> = RoutesCountCreator()

            private class RoutesCountCreator : Parcelable.Creator<RoutesCount> {
                override fun createFromParcel(parcel: Parcel): RoutesCount {
                    // Reading into locals first fixes the read order independently of how the
                    // constructor call is laid out.
                    val todayRoutesCount = parcel.readInt()
                    val weekRoutesCount = parcel.readInt()
                    return RoutesCount(todayRoutesCount, weekRoutesCount)
                }

                override fun newArray(size: Int): Array<RoutesCount?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data object Whitelist : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Whitelist> = WhitelistCreator()

        private class WhitelistCreator : Parcelable.Creator<Whitelist> {
            override fun createFromParcel(parcel: Parcel): Whitelist {
                parcel.readInt()
                return Whitelist
            }

            override fun newArray(size: Int): Array<Whitelist?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** The feed's place card whose notifications the server would not turn on. */
    data object FeedNotification : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This is the same placeholder layout as NEntrance, and FeedNotificationCreator
            // consumes it.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FeedNotification> = FeedNotificationCreator()

        private class FeedNotificationCreator : Parcelable.Creator<FeedNotification> {
            override fun createFromParcel(parcel: Parcel): FeedNotification {
                parcel.readInt()
                return FeedNotification
            }

            override fun newArray(size: Int): Array<FeedNotification?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * isV4 is false when the class is constructed without arguments; from is always null.
     */
    class Version4Flag(val isV4: Boolean = false) : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same 1-or-0 encoding as the other boolean variants.
            parcel.writeInt(if (isV4) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Version4Flag> = Version4FlagCreator()

            private class Version4FlagCreator : Parcelable.Creator<Version4Flag> {
                override fun createFromParcel(parcel: Parcel): Version4Flag {
                    val v4 = parcel.readInt()
                    // Any nonzero int, not only 1, makes isV4 true.
                    return Version4Flag(v4 != 0)
                }

                override fun newArray(size: Int): Array<Version4Flag?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class WithMap(val withMap: Boolean) : PaywallTrigger {
        override val from: String?
            get() = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (withMap) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithMap> = WithMapCreator()

            private class WithMapCreator : Parcelable.Creator<WithMap> {
                override fun createFromParcel(parcel: Parcel): WithMap {
                    val withMap = parcel.readInt()
                    return WithMap(withMap != 0)
                }

                override fun newArray(size: Int): Array<WithMap?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Each constant's value is the string exposed as MinutesFrom.from, while its name is what
     * MinutesFrom writes to the parcel.
     */
    enum class MinutesFromType(val value: String) {
        ADD_MINUTES("add_minutes"),
        NO_MINUTES("no_minutes"),
        ABOUT_END("minutes_about_to_end"),
        WEEK_TO_MONTH("week_to_month")
    }

    /**
     * Carries only the source string, which may be null.
     */
    class FromSource(override val from: String?) : PaywallTrigger {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(from)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FromSource> = FromSourceCreator()

            private class FromSourceCreator : Parcelable.Creator<FromSource> {
                override fun createFromParcel(parcel: Parcel): FromSource {
                    // readString returns null when null was written, and the nullable from accepts
                    // it, so FromSource(null) round-trips.
                    return FromSource(from = parcel.readString())
                }

                override fun newArray(size: Int): Array<FromSource?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
