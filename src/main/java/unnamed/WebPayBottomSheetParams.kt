/*
 * Carries a web payment URL, a contract id and optional string parameters across Android Parcels.
 * writeToParcel and the CREATOR must keep the same field order: url, contractId, a null flag, then
 * the entry count and key/value pairs.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class WebPayBottomSheetParams(
    val url: String,
    val contractId: Int,
    val params: Map<String, String>?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(contractId)
        // A flag of 0 means params is null. A flag of 1 followed by a size of 0 represents an
        // empty map, so null and empty survive the round trip as distinct values.
        if (params == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(params.size)
            // Each key is written immediately before its value, and the reader pairs them back in
            // the same alternating order.
            params.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebPayBottomSheetParams> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): WebPayBottomSheetParams {
            return WebPayBottomSheetParams(
                url = parcel.readString()!!,
                contractId = parcel.readInt(),
                params = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written.
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            // Argument evaluation is left to right, so the first string read is
                            // the key and the second is its value.
                            put(parcel.readString(), parcel.readString())
                        }
                    } as Map<String, String>
                }
            )
        }

        override fun newArray(size: Int): Array<WebPayBottomSheetParams?> {
            return arrayOfNulls(size)
        }
    }
}
