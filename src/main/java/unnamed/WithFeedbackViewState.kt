/*
 * Holds view state for a screen of feedback entries and month/year price buttons, and makes that
 * state Parcelable by hand. Writing and reading must use the same field order: the feedback list
 * as a Parcelable, the selected button by enum name, the year state's two strings, the month
 * price, and then startPage. The nested button states are written inline rather than as
 * Parcelables, so they are read back by calling their creators directly at the same position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class WithFeedbackViewState(
    val feedbacks: FeatureList<Feedback>,
    val selectedButton: ButtonType = ButtonType.YEAR,
    val yearButtonState: YearButtonState = YearButtonState(),
    val monthButtonState: MonthButtonState = MonthButtonState(),
    val startPage: Int = 52
) : ParcelableState {
    data class Feedback(
        val id: Int,
        val author: String,
        val feedback: String,
        val isBestScore: Boolean = true
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int
        ) {
            parcel.writeInt(id)
            parcel.writeString(author)
            parcel.writeString(feedback)
            // The boolean is written as 1 or 0, and reading treats any nonzero int as true.
            parcel.writeInt(if (isBestScore) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Feedback> {
            override fun createFromParcel(parcel: Parcel): Feedback {
                // Reads the fields in the order writeToParcel wrote them; a null string in the
                // parcel throws here through !!.
                return Feedback(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Feedback?> = arrayOfNulls(size)
        }
    }

    data class YearButtonState(
        val fullPrice: String = "",
        val perMonthPrice: String = ""
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fullPrice)
            parcel.writeString(perMonthPrice)
        }

        companion object CREATOR : Parcelable.Creator<YearButtonState> {
            override fun createFromParcel(parcel: Parcel): YearButtonState {
                return YearButtonState(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<YearButtonState?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class MonthButtonState(
        val price: String = ""
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(price)
        }

        companion object CREATOR : Parcelable.Creator<MonthButtonState> {
            override fun createFromParcel(parcel: Parcel): MonthButtonState {
                return MonthButtonState(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MonthButtonState?> = arrayOfNulls(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(feedbacks, flags)
        // Stored by name, so a name with no matching entry makes valueOf throw
        // IllegalArgumentException on read.
        parcel.writeString(selectedButton.name)
        // Written without a length or marker, so YearButtonState.createFromParcel must read
        // exactly these two strings next.
        yearButtonState.writeToParcel(parcel, flags)
        monthButtonState.writeToParcel(parcel, flags)
        parcel.writeInt(startPage)
    }


    companion object CREATOR : Parcelable.Creator<WithFeedbackViewState> {
        override fun createFromParcel(parcel: Parcel): WithFeedbackViewState {
            // Each argument reads one field in write order; the list needs this class's loader to
            // find its class, and a null list fails through !!.
            return WithFeedbackViewState(
                parcel.readParcelable(WithFeedbackViewState::class.java.classLoader)!!,
                ButtonType.valueOf(parcel.readString()!!),
                YearButtonState.createFromParcel(parcel),
                MonthButtonState.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WithFeedbackViewState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These names are what writeToParcel stores for selectedButton.
     */
    enum class ButtonType {
        MONTH,
        YEAR
    }
}
