/*
 * Carries an incoming call's room number, token and child id through an Android Parcel, writing
 * and reading the three strings in one fixed order through the nested creator.
 */
package org.nordatra.app.newarch.screen.watch.videocall.incoming

import android.os.Parcel
import android.os.Parcelable

class IncomingParams(
    val roomNumber: String,
    val token: String,
    val childId: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(roomNumber)
            writeString(token)
            writeString(childId)
        }
    }

    class Creator : Parcelable.Creator<IncomingParams> {

        /**
         * Reads in the same order writeToParcel writes; a null string fails the non-null assertion
         * and throws.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            IncomingParams(
                roomNumber = readString()!!,
                token = readString()!!,
                childId = readString()!!
            )
        }

        override fun newArray(size: Int): Array<IncomingParams?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IncomingParams> = Creator()
    }
}
