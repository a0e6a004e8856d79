/*
 * Carries a yearly/monthly selection, a feedback list, pricing texts, a start page, a toggle and
 * three strings, and converts them to and from an Android Parcel. Each nested type writes its
 * fields in declaration order and reads them back in that same order. The outer writeToParcel and
 * createFromParcel must change together, because every field is read by position: adding, removing
 * or reordering one field on only one side shifts every later read.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BeforeFullRegState(
    val isYearSelected: Boolean,
    val feedbacks: FeatureList<Feedback>,
    val yearButton: YearlyPricing,
    val monthButton: MonthlyPrice,
    val startPage: Int,
    val isToggleChecked: Boolean,
    val continueButton: String,
    val toggleLabel: String,
    val description: String
) : ParcelableState {

    /**
     * The parcel layout is an int followed by two strings, and createFromParcel reads them back in
     * that order.
     */
    class Feedback(
        val id: Int,
        val author: String,
        val feedback: String
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(author)
            dest.writeString(feedback)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Feedback> {
            override fun createFromParcel(source: Parcel): Feedback {
                // The !! asserts that each string is present, which holds because the constructor
                // fields are non-null and so writeToParcel writes non-null strings.
                return Feedback(source.readInt(), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<Feedback?> {
                return arrayOfNulls(size)
            }
        }
    }

    class YearlyPricing(
        val fullPrice: String = "",
        val perMonthPrice: String = ""
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fullPrice)
            dest.writeString(perMonthPrice)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<YearlyPricing> {
            override fun createFromParcel(source: Parcel): YearlyPricing {
                // The empty-string defaults apply only to direct construction, because reading
                // always takes fullPrice and then perMonthPrice from the parcel.
                return YearlyPricing(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<YearlyPricing?> {
                return arrayOfNulls(size)
            }
        }
    }

    class MonthlyPrice(
        val price: String = ""
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(price)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<MonthlyPrice> {
            override fun createFromParcel(source: Parcel): MonthlyPrice {
                return MonthlyPrice(source.readString()!!)
            }

            override fun newArray(size: Int): Array<MonthlyPrice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are stored as the ints 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isYearSelected) 1 else 0)
        // writeParcelable records the object's class name ahead of its data, so the reader must
        // pass a class loader to resolve it.
        dest.writeParcelable(feedbacks, flags)
        // Both price objects are written inline with no class header, so the reader must call
        // their CREATOR.createFromParcel directly at this same position instead of using
        // readParcelable.
        yearButton.writeToParcel(dest, flags)
        monthButton.writeToParcel(dest, flags)
        dest.writeInt(startPage)
        dest.writeInt(if (isToggleChecked) 1 else 0)
        dest.writeString(continueButton)
        dest.writeString(toggleLabel)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BeforeFullRegState> {
        override fun createFromParcel(source: Parcel): BeforeFullRegState {
            return BeforeFullRegState(
                source.readInt() != 0,
                source.readParcelable<FeatureList<Feedback>>(BeforeFullRegState::class.java.classLoader)!!,
                YearlyPricing.createFromParcel(source),
                MonthlyPrice.createFromParcel(source),
                source.readInt(),
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BeforeFullRegState?> {
            return arrayOfNulls(size)
        }
    }
}
