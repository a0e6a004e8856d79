package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null and is read from the JSON key named in its SerializedName annotation.
 */
data class GeoUUIDResponse(
        @SerializedName("error")
        val error: Int,
        @SerializedName("errorText")
        val errorText: String,
        @SerializedName("ts")
        val ts: String,
        @SerializedName("b")
        val b: String,
        @SerializedName("result")
        val result: String
)
