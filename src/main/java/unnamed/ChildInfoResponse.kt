package unnamed

import com.google.gson.annotations.SerializedName

/** ringmode.getChildInfo's answer: the one child's ring mode. */
data class ChildInfoResponse(
    @SerializedName("result")
    val result: RingModesResponse.Item
)
