/*
 * Gson model for a place-history reply: a result with the feed and an optional next page, plus a
 * nullable error code and text.
 */
package unnamed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.nordatra.places.data.source.remote.model.placeHistory.PlaceHistoryTypeAdapter

data class PlaceHistoryResponse(
    @SerializedName("result")
    val result: Result,
    @SerializedName("error")
    val error: Int?,
    @SerializedName("errorText")
    private val errorText: String?
) {
    data class Result(
        @SerializedName("feed")
        @JsonAdapter(PlaceHistoryTypeAdapter::class, nullSafe = true)
        val feed: List<PlaceHistoryDateItems>,
        @SerializedName("nextPage")
        val nextPage: Page?
    )
}
