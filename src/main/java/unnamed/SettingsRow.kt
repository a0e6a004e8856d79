/*
 * Models the rows of a settings list as a closed set of Parcelable data classes, each tagged with
 * an ItemType, so that rows can travel through an Android Parcel. Each row's writeToParcel writes
 * its fields in a fixed order, and its CREATOR reads them back in that same order. Enum values
 * travel as their names and booleans as 1 or 0 ints. NotPremiumRow also carries a nested
 * Parcelable EndingType and a BackgroundStyle enum that holds a nullable color resource and two
 * ints.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import org.nordatra.tenetds.R

/**
 * Being sealed, the interface admits only the row classes declared here, so a when over
 * SettingsRow can be exhaustive without an else branch. The type property is the one field every
 * row shares.
 */
sealed interface SettingsRow : Parcelable {
    val type: ItemType

    data class SubscriptionRow(
        override val type: ItemType,
        val title: String,
        val icon: Int
    ) : SettingsRow {
        override fun describeContents(): Int = 0

        /**
         * Overrides the data class default, so logs show the label Subscription rather than the
         * class name.
         */
        override fun toString(): String = "Subscription(type=$type, title=$title, icon=$icon)"

        /**
         * The write order is type, title, icon, and it must match the read order in
         * createFromParcel. Reordering either side shifts every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeInt(icon)
        }

        companion object CREATOR : Parcelable.Creator<SubscriptionRow> {
            /**
             * ItemType.valueOf throws IllegalArgumentException for a name that is not a constant.
             * The !! throws if the parcel holds a null string where type or title is expected.
             */
            override fun createFromParcel(parcel: Parcel): SubscriptionRow {
                return SubscriptionRow(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SubscriptionRow?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * background defaults to Highlighted, so callers that omit it get the deep_010 color with 16
     * corners and 12 start.
     */
    data class NotPremiumRow(
        override val type: ItemType,
        val title: String,
        val icon: Int,
        val endingType: EndingType,
        val iconDotVisible: Boolean,
        @ColorRes
        val tint: Int,
        val background: BackgroundStyle = BackgroundStyle.Highlighted,
    ) : SettingsRow {
        override fun describeContents(): Int = 0

        override fun toString(): String =
            "NotPremium(type=$type, title=$title, icon=$icon, endingType=$endingType, " +
                "iconDotVisible=$iconDotVisible, tint=$tint, background=$background)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeInt(icon)
            // writeParcelable records the concrete class name before the object's own data. This
            // lets the reader pick the right EndingType subclass's CREATOR.
            dest.writeParcelable(endingType, flags)
            // Stored as an int because the read side compares with != 0, so any nonzero value
            // reads back as true.
            dest.writeInt(if (iconDotVisible) 1 else 0)
            dest.writeInt(tint)
            dest.writeString(background.name)
        }

        companion object CREATOR : Parcelable.Creator<NotPremiumRow> {
            override fun createFromParcel(parcel: Parcel): NotPremiumRow {
                // The class loader passed to readParcelable resolves the nested EndingType classes
                // named in the parcel. The seven arguments are read in exactly the order
                // writeToParcel wrote them.
                return NotPremiumRow(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readParcelable(NotPremiumRow::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    BackgroundStyle.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<NotPremiumRow?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The three endings are a switch that carries a checked state and two stateless
         * singletons. Because the type is sealed, consumers can match on all three.
         */
        sealed interface EndingType : Parcelable {

            data class SwitchEnding(
                val checked: Boolean
            ) : EndingType {
                override fun describeContents(): Int = 0

                /**
                 * Prints Switchable, the same label SwitchableRow's toString uses, so a log line
                 * alone does not tell the two apart.
                 */
                override fun toString(): String = "Switchable(checked=$checked)"

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(if (checked) 1 else 0)
                }

                companion object CREATOR : Parcelable.Creator<SwitchEnding> {
                    override fun createFromParcel(parcel: Parcel): SwitchEnding {
                        return SwitchEnding(parcel.readInt() != 0)
                    }

                    override fun newArray(size: Int): Array<SwitchEnding?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * ArrowEnding is a singleton, and equals treats any ArrowEnding as equal. The fixed
             * hashCode keeps hashing consistent with that equals.
             */
            object ArrowEnding : EndingType {
                override fun describeContents(): Int = 0

                override fun equals(other: Any?): Boolean = this === other || other is ArrowEnding

                override fun hashCode(): Int = 874004986

                override fun toString(): String = "Arrow"

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    // A placeholder int is written so the object has a payload. createFromParcel
                    // must read it back to keep the parcel's position aligned for whatever
                    // follows.
                    dest.writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<ArrowEnding> {
                    override fun createFromParcel(parcel: Parcel): ArrowEnding {
                        // Discards the placeholder and returns the singleton itself, so identity
                        // survives a round trip.
                        parcel.readInt()
                        return ArrowEnding
                    }

                    override fun newArray(size: Int): Array<ArrowEnding?> = arrayOfNulls(size)
                }
            }

            /**
             * Mirrors ArrowEnding: a singleton with the same placeholder-int parcel format and a
             * fixed hashCode.
             */
            object NoneEnding : EndingType {
                override fun describeContents(): Int = 0

                override fun equals(other: Any?): Boolean = this === other || other is NoneEnding

                override fun hashCode(): Int = -387064025

                override fun toString(): String = "None"

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<NoneEnding> {
                    override fun createFromParcel(parcel: Parcel): NoneEnding {
                        parcel.readInt()
                        return NoneEnding
                    }

                    override fun newArray(size: Int): Array<NoneEnding?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * Only the constant name crosses a parcel, and valueOf restores it, so the three values
         * below are never serialized.
         */
        enum class BackgroundStyle(
            val color: Int?,
            val corners: Int,
            val start: Int,
        ) {
            /**
             * A null color is allowed only here; code reading color must handle null.
             */
            None(
                null,
                0,
                16
            ),
            Highlighted(
                R.color.deep_010,
                16,
                12
            )
        }
    }

    /**
     * Unlike NotPremiumRow, the checked state lives directly on the row rather than in a
     * SwitchEnding.
     */
    data class SwitchableRow(
        override val type: ItemType,
        val title: String,
        val icon: Int,
        @ColorRes
        val iconTint: Int,
        val checked: Boolean,
        val iconDotVisible: Boolean,
    ) : SettingsRow {
        override fun describeContents(): Int = 0

        override fun toString(): String =
            "Switchable(type=$type, title=$title, icon=$icon, iconTint=$iconTint, checked=$checked, " +
                "iconDotVisible=$iconDotVisible)"

        /**
         * Writes type, title, icon, iconTint, then checked and iconDotVisible as 1 or 0, matching
         * the read order below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeInt(icon)
            dest.writeInt(iconTint)
            dest.writeInt(if (checked) 1 else 0)
            dest.writeInt(if (iconDotVisible) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SwitchableRow> {
            override fun createFromParcel(parcel: Parcel): SwitchableRow {
                return SwitchableRow(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<SwitchableRow?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * iconTint defaults to the deep_400 color resource, subtitle to null, and both flags to false.
     */
    data class UncontrollableRow(
        override val type: ItemType,
        val title: String,
        val icon: Int,
        @ColorRes
        val iconTint: Int = R.color.deep_400,
        val subtitle: String? = null,
        val dotVisible: Boolean = false,
        val divider: Boolean = false,
    ) : SettingsRow {
        override fun describeContents(): Int = 0

        override fun toString(): String =
            "Uncontrollable(type=$type, title=$title, icon=$icon, iconTint=$iconTint, subtitle=$subtitle, " +
                "dotVisible=$dotVisible, divider=$divider)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeInt(icon)
            dest.writeInt(iconTint)
            // writeString accepts null, and readString returns null for it. This is why the
            // matching read has no !! while title keeps one.
            dest.writeString(subtitle)
            dest.writeInt(if (dotVisible) 1 else 0)
            dest.writeInt(if (divider) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<UncontrollableRow> {
            override fun createFromParcel(parcel: Parcel): UncontrollableRow {
                // Seven fields are read in write order, with the nullable subtitle fifth and the
                // two booleans decoded as != 0.
                return UncontrollableRow(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<UncontrollableRow?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The same layout as UncontrollableRow, but with no tint or divider fields.
     */
    data class HighlightedRow(
        override val type: ItemType,
        val title: String,
        val icon: Int,
        val subtitle: String? = null,
        val dotVisible: Boolean = false,
    ) : SettingsRow {
        override fun describeContents(): Int = 0

        override fun toString(): String =
            "Highlighted(type=$type, title=$title, icon=$icon, subtitle=$subtitle, dotVisible=$dotVisible)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeInt(icon)
            // subtitle may be null and round-trips as null.
            dest.writeString(subtitle)
            dest.writeInt(if (dotVisible) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<HighlightedRow> {
            override fun createFromParcel(parcel: Parcel): HighlightedRow {
                return HighlightedRow(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<HighlightedRow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
