/*
 * Holds a safe-zone delete response; Gson maps each JSON key named in @SerializedName onto its
 * field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SafeZonesDeleteResponse(

    @SerializedName("error")
    var error: Int,

    @SerializedName("errorText")
    var errorText: String,

    @SerializedName("ts")
    var ts: String,

    @SerializedName("b")
    var b: String,

    @SerializedName("result")
    var result: Boolean
)
