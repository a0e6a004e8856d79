package unnamed

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

/** The price group the backend gives a new device before its user has one of their own. */
interface PriceGroupApi {
    @GET("/billing/getPriceGroup?method=billing.getPriceGroup")
    suspend fun getPriceGroup(@Query("uid") uid: String): PriceGroupResponse
}

class PriceGroupResponse(@SerializedName("result") val data: PriceGroupDto)

/** A price group by name (e.g. "group_12"); kept as JSON between starts. */
@Serializable
data class PriceGroupDto(
    @SerializedName("group") @SerialName("group") val group: String,
)

/** The price group in the user's data, once the backend has given them one. */
@Serializable
data class SavedPriceGroupDto(
    @SerialName("priceGroup") val group: String? = null,
)
