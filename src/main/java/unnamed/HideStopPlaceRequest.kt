/*
 * Gson request body naming a child and a stop place to hide.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class HideStopPlaceRequest(
    @SerializedName("child_id")
    val childId: Int,
    @SerializedName("stop_place_id")
    val placeId: Long
)
