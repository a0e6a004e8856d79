/*
 * Defines a closed set of parcelable payloads: auth, SMS, call and plain codes, two kinds of child
 * details, a variant number and two objects without fields. Each class writes its fields by hand
 * in a fixed order, and its creator reads them back in that same order. A field added on one side
 * must be added at the same position on the other. Booleans travel as ints (1 or 0), and any
 * nonzero int reads back as true. Only phone may be null. The two data objects rely on Parcelize
 * instead of handwritten code.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PlacesOrAuth : Parcelable {

    class AuthCode(
        val code: String,
        val isReinstall: Boolean = false
    ) : PlacesOrAuth {

        override fun describeContents(): Int = 0

        /**
         * Writes code first and then the reinstall flag as 1 or 0, and AuthCodeCreator reads them
         * in this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
            out.writeInt(
                if (isReinstall) 1
                else 0
            )
        }

        class AuthCodeCreator : Parcelable.Creator<AuthCode> {
            override fun createFromParcel(parcel: Parcel): AuthCode {
                // A null code in the parcel makes the !! throw a NullPointerException, so code
                // must always be written as a real string.
                return AuthCode(
                    code = parcel.readString()!!,
                    isReinstall = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AuthCode?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AuthCode> = AuthCodeCreator()
        }
    }

    class SmsCode(
        val code: String,
        val phone: String?
    ) : PlacesOrAuth {
        override fun describeContents(): Int = 0

        /**
         * phone may be null, and readString returns that null again, which is why the creator
         * applies no !! to it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
            out.writeString(phone)
        }

        class SmsCodeCreator : Parcelable.Creator<SmsCode> {
            override fun createFromParcel(parcel: Parcel): SmsCode {
                return SmsCode(
                    code = parcel.readString()!!,
                    phone = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SmsCode?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SmsCode> = SmsCodeCreator()
        }
    }

    class CallCode(
        val code: String,
        val phone: String?
    ) : PlacesOrAuth {
        override fun describeContents(): Int = 0

        /**
         * Uses the same layout as SmsCode, code then a possibly null phone, but CallCodeCreator
         * builds a CallCode from it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
            out.writeString(phone)
        }

        class CallCodeCreator : Parcelable.Creator<CallCode> {
            override fun createFromParcel(parcel: Parcel): CallCode {
                return CallCode(
                    code = parcel.readString()!!,
                    phone = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CallCode?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CallCode> = CallCodeCreator()
        }
    }

    class PlainCode(
        val code: String,
    ) : PlacesOrAuth {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
        }

        class PlainCodeCreator : Parcelable.Creator<PlainCode> {
            override fun createFromParcel(parcel: Parcel): PlainCode {
                return PlainCode(
                    code = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PlainCode?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlainCode> = PlainCodeCreator()
        }
    }

    class ChildGoal(
        val childName: String,
        val isBoy: Boolean,
        val bySteps: Boolean,
    ) : PlacesOrAuth {

        override fun describeContents(): Int = 0

        /**
         * The order is name, isBoy, bySteps. Both flags are plain ints, so swapping these writes
         * without swapping the reads would silently exchange the two flags.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(childName)
            out.writeInt(
                if (isBoy) 1
                else 0
            )
            out.writeInt(
                if (bySteps) 1
                else 0
            )
        }

        class ChildGoalCreator : Parcelable.Creator<ChildGoal> {
            override fun createFromParcel(parcel: Parcel): ChildGoal {
                return ChildGoal(
                    childName = parcel.readString()!!,
                    isBoy = parcel.readInt() != 0,
                    bySteps = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ChildGoal?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChildGoal> = ChildGoalCreator()
        }
    }

    /**
     * Parcelize generates the Parcelable code for this object, so it needs no handwritten creator.
     */
    @Parcelize
    data object Route : PlacesOrAuth

    @Parcelize
    data object Friend : PlacesOrAuth

    class ChildTime(
        val childName: String,
        val isBoy: Boolean,
        val isGirl: Boolean,
        val time: TimePeriod,
    ) : PlacesOrAuth {

        override fun describeContents(): Int = 0

        /**
         * Writes name, isBoy, isGirl and then the period as its enum name, so HOUR is stored as
         * the string "HOUR".
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(childName)
            out.writeInt(
                if (isBoy) 1
                else 0
            )
            out.writeInt(
                if (isGirl) 1
                else 0
            )
            out.writeString(time.name)
        }

        class ChildTimeCreator : Parcelable.Creator<ChildTime> {
            override fun createFromParcel(parcel: Parcel): ChildTime {
                // time is rebuilt by name with enumValueOf, so a stored name that no longer
                // matches a constant throws IllegalArgumentException, and a null name fails the
                // !!.
                return ChildTime(
                    childName = parcel.readString()!!,
                    isBoy = parcel.readInt() != 0,
                    isGirl = parcel.readInt() != 0,
                    time = enumValueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ChildTime?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChildTime> = ChildTimeCreator()
        }
    }

    class Variant(
        val variant: Int,
    ) : PlacesOrAuth {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Stores the raw int, and no range is checked on either write or read.
            out.writeInt(variant)
        }

        class VariantCreator : Parcelable.Creator<Variant> {
            override fun createFromParcel(parcel: Parcel): Variant {
                return Variant(
                    variant = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Variant?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Variant> = VariantCreator()
        }
    }

    /**
     * ChildTime parcels these constants by name rather than by ordinal, so reordering them does
     * not change what is read back.
     */
    enum class TimePeriod {
        MINUTES,
        HOUR,
        DAY,
        WEEK
    }
}
