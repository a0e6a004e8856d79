/*
 * Gson model for a response carrying a boolean result field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SafeZonesSwitchResponse(
    @SerializedName("result")
    val result: Boolean
)
