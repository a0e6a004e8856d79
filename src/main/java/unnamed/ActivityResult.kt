/*
 * Wraps an activity result code and an optional Intent as a Parcelable so it can be passed through
 * a Parcel. The secondary constructor reads fields in exactly the order writeToParcel writes them:
 * the code, then a 0/1 presence flag, then the Intent. toString prints the two standard result
 * codes by name.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class ActivityResult(
    val resultCode: Int,
    val data: Intent?
) : Parcelable {
    /**
     * A flag of 0 means no Intent follows, so data stays null and nothing more is read.
     */
    constructor(parcel: Parcel) : this(
        resultCode = parcel.readInt(),
        data = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "ActivityResult{resultCode=${a(resultCode)}, data=$data}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> =
            object : Parcelable.Creator<ActivityResult> {
                override fun createFromParcel(parcel: Parcel): ActivityResult =
                    ActivityResult(parcel)

                override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
            }

        /**
         * Any other code, for example 5, is printed as its number, "5".
         */
        fun a(resultCode: Int): String = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
    }
}
