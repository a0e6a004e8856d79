/*
 * Gson model of a response whose result list pairs numeric ids with ring mode strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RingModesResponse(
    @SerializedName("result")
    val result: List<Item>
) {
    data class Item(
        @SerializedName("id")
        val id: Long,
        @SerializedName("ringMode")
        val ringMode: String
    )
}
