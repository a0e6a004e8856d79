package unnamed

import com.google.gson.annotations.SerializedName

/** The answer to hiding the feed's geo widget: whether it is hidden now. */
data class GeoWidgetResponse(
    @SerializedName("result")
    val result: Boolean,
)
