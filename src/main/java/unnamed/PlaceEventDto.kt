/*
 * Gson model that reads the JSON keys text and icon into title and iconUrl.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal data class PlaceEventDto(
    @SerializedName("text")
    val title: String,
    @SerializedName("icon")
    val iconUrl: String
)
