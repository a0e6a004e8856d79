/*
 * Parcelable arguments holding two flags and an optional source string. writeToParcel stores them
 * as int, string, int. The creator reads them back in that same order, with any nonzero int
 * meaning true. Changing the field order on one side without the other would mix up the values.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ProtectionExplanationArgs(
        isAfterExplanation: Boolean,
        val from: String?,
        withProtectionLevelToast: Boolean
) : Parcelable {

    private val afterExplanation: Boolean = isAfterExplanation
    private val showProtectionToast: Boolean = withProtectionLevelToast

    fun isShowProtectionToast(): Boolean {
        return showProtectionToast
    }

    fun isAfterExplanation(): Boolean {
        return afterExplanation
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (afterExplanation) 1 else 0)
        out.writeString(from)
        out.writeInt(if (showProtectionToast) 1 else 0)
    }

    /**
     * Rebuilds the args by passing values to the constructor in the order writeToParcel wrote
     * them.
     */
    class ArgsCreator : Parcelable.Creator<ProtectionExplanationArgs?> {
        override fun createFromParcel(parcel: Parcel): ProtectionExplanationArgs {
            return ProtectionExplanationArgs(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProtectionExplanationArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProtectionExplanationArgs?> = ArgsCreator()
    }
}
